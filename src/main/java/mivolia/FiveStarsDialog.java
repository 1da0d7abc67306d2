package mivolia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdenia.R;

/**
 * Asks for a rating once the app has been started often enough. A rating above the upper bound
 * leads to the app's store page, one at or below it to an e-mail to the support address. After a
 * rating, or Never, it is not shown again.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener {

    private static final String SP_NUM_OF_ACCESS = "numOfAccess";
    private static final String SP_DISABLED = "disabled";

    private final Context context;
    private final String supportEmail;
    private final SharedPreferences sharedPrefs;
    private String title;
    private String rateText;
    private boolean isForceMode;
    private int upperBound = 4;
    private AlertDialog alertDialog;
    private RatingBar ratingBar;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
        this.sharedPrefs = context.getSharedPreferences(context.getPackageName() + ".five_stars", Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    /**
     * In force mode a rating acts at once; otherwise only once the user confirms it.
     */
    public FiveStarsDialog setForceMode(boolean isForceMode) {
        this.isForceMode = isForceMode;
        return this;
    }

    /**
     * Ratings above this bound are positive.
     */
    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /**
     * Counts this start; from the given start on, the dialog is shown until the user has rated
     * or chosen Never.
     */
    public void showAfter(int numberOfAccess) {
        int numOfAccess = sharedPrefs.getInt(SP_NUM_OF_ACCESS, 0) + 1;
        sharedPrefs.edit().putInt(SP_NUM_OF_ACCESS, numOfAccess).apply();
        if (numOfAccess >= numberOfAccess && !sharedPrefs.getBoolean(SP_DISABLED, false)) {
            show();
        }
    }

    private void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_stars, null);
        ((TextView) view.findViewById(R.id.text_content)).setText(rateText);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (isForceMode) {
                    rate((int) rating);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setNegativeButton(R.string.rate_not_now, this)
                .setNeutralButton(R.string.rate_never, this);
        if (!isForceMode) {
            builder.setPositiveButton(R.string.rate_ok, this);
        }
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (ratingBar.getRating() > 0) {
                rate((int) ratingBar.getRating());
            }
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            disable();
        }
    }

    private void rate(int rating) {
        disable();
        alertDialog.dismiss();
        if (rating > upperBound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } else {
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
            email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
            context.startActivity(email);
        }
    }

    private void disable() {
        sharedPrefs.edit().putBoolean(SP_DISABLED, true).apply();
    }
}
