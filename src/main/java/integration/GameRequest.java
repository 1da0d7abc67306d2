/*
 * Wraps one GameRequestDialog bound to the given activity and shows it with a title and message,
 * optionally with preset recipients.
 */
package integration;

import android.app.Activity;

import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.List;

/**
 * Shows the Facebook game request dialog, for invites or for requests to chosen friends.
 */
public class GameRequest {

    private final GameRequestDialog dialog;

    public GameRequest(Activity activity, FacebookLogin facebookLogin) {
        dialog = new GameRequestDialog(activity);
    }

    public void showDialogForInvites(String title, String message) {
        dialog.show(new GameRequestContent.Builder().setTitle(title).setMessage(message).build());
    }

    public void showDialogForDirectedRequests(String title, String message, List<String> recipients) {
        // Recipients are user IDs; FacebookTest sees one passed on as "to=42" in the dialog's
        // extras.
        dialog.show(new GameRequestContent.Builder().setTitle(title).setMessage(message)
                .setRecipients(recipients).build());
    }
}
