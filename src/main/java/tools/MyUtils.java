/*
 * Builds a quiz list by swapping names between random pairs of countries, marking those as wrongly
 * named, then shuffling the whole list. It also looks up resource ids by name.
 */
package tools;

import android.content.Context;

import com.socks.library.KLog;
import com.obdenia.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MyUtils {

    public static ArrayList<Country> shuffleCollection(ArrayList<Country> collection, int howManyToSwap) {
        KLog.a(howManyToSwap);
        ArrayList<Country> res = new ArrayList<>();
        // Each swap spoils two entries, so the count is halved: 7 gives 3 swaps and 6 wrong names.
        howManyToSwap = howManyToSwap/2;
        KLog.a(howManyToSwap);
        Random rand = new Random();

        // Swapped pairs leave the input list, so no country is swapped twice, and the loop stops
        // once fewer than two remain.
        for (int i = 0; i < howManyToSwap && collection.size()>=2; i++) {
            int index1 = 1;
            int index2 = 1;
            while (index1 == index2) {
                index1 = rand.nextInt(collection.size());
                index2 = rand.nextInt(collection.size());
            }

            Country element1 = collection.get(index1);
            Country element2 = collection.get(index2);

            element1.setHasRightName(false);
            element2.setHasRightName(false);

            String tmp = element1.getName();
            element1.setName(element2.getName());
            element2.setName(tmp);

            res.add(element1);
            res.add(element2);
            collection.remove(element1);
            collection.remove(element2);
        }

        // Moves the untouched countries over, leaving the input list empty.
        while (!collection.isEmpty()) {
            res.add(collection.get(0));
            collection.remove(0);
        }

        Collections.shuffle(res);
        Collections.shuffle(res);
        return res;
    }

    /**
     * Returns 0 when no resource has that name and type.
     */
    public static int getAndroidRes(Context c, String identifier, String type) {
        return c.getResources().getIdentifier(identifier, type, c.getPackageName());
    }
}
