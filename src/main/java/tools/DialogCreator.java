/*
 * Shows a title-less dialog with a transparent background from a layout, and when it is dismissed
 * finishes the activity behind it with RESULT_OK and an extra set to true. A listener stored
 * through setButtonOnClickListener replaces the default close behaviour for every later dialog
 * until it is replaced, because the field is static.
 */
package tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obdenia.CommonConstants;
import com.obdenia.R;

/**
 * Class responsible for the creation of full screen dialog
 */
public class DialogCreator {


    /**
     * Shared by all dialogs; null means the close button only dismisses the dialog.
     */
    static View.OnClickListener buttonListener = null;

    /**
     * Displays dialog that take full screen space; dismissing it finishes the parent activity
     * @param context of the parent activity
     * @param viewId of the dialog view
     */
    public static void makeFullScreenDialog(final Context context, int viewId) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewId);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The layout given as viewId must contain a Button with id button, or closeBtn is null and
        // setting its listener throws.
        Button closeBtn = (Button) dialog.findViewById(R.id.button);


        if (buttonListener == null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else {
            closeBtn.setOnClickListener(buttonListener);
        }

        // Runs on every dismissal, not only the button's; context must be an Activity or this cast
        // fails.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                Activity parentActivity = (Activity) context;
                Intent returnIntent = new Intent();
                returnIntent.putExtra(CommonConstants.UNLOCK_NEW_LEVEL_ACTIVITY_RESULT, true);

                parentActivity.setResult(Activity.RESULT_OK, returnIntent);
                parentActivity.finish();
            }
        });

        dialog.show();

    }

    public static void setButtonOnClickListener(View.OnClickListener listener) {
        buttonListener = listener;
    }
}
