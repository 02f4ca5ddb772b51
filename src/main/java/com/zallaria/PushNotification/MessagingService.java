package com.zallaria.PushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.SessionManage;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles incoming push messages: pulls a balance out of the body, refreshes the home UI, then
 * shows and speaks the message.
 */
public class MessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    String CHANNEL_ID = "1";
    String text;
    Pattern p;
    /**
     * Two-balance form used when DMR is 2. "(BAL: 120.50|30)" matches, and after the "(BAL:" and
     * ")" strip and trim it becomes "120.50|30". The "|" and the second number are optional.
     */
    static String twoBalancePattern = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\|?([0-9]+)(\\.\\d+)?\\)";
    /**
     * Single-balance form: "(BAL:120.50)" leaves "120.50" after the strip and trim.
     */
    static String singleBalancePattern = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\)";
    private TextToSpeech tts;
    /**
     * The balance of the message being handled; cleared before each message is matched.
     */
    static String update_bal = "";

    @Override
    public void onNewToken(String s) {
        // Only starts the registration service; the new token string itself is not passed on.
        // From Android 8 an app in the background may not start a service: the token is then
        // marked unsent, and the home screen or a network change sends it later.
        try {
            startService(new Intent(this, RegistrationIntentService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
            new SessionManage(this).setTokenStatus(false);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            if (message.getNotification() != null) {
                // A notification with a title only has an empty body.
                String body = message.getNotification().getBody() != null ? message.getNotification().getBody() : "";

                // The DMR mode picks which balance format the body is expected to carry.
                if (ResponseString.getDMR() == 2) {
                    p = Pattern.compile(twoBalancePattern);
                }else{
                    p = Pattern.compile(singleBalancePattern);
                }
                update_bal = "";
                Matcher m = p.matcher(body);
                if (m.find()) {
                    update_bal = m.group();
                    update_bal = update_bal.replace("(BAL:", "");
                    update_bal = update_bal.replace(")", "");

                }

                if (update_bal != null && !update_bal.isEmpty()) {
                    // The balance and home UI update is posted to the main looper so the UI is
                    // touched on the main thread, not the messaging thread. It keeps this
                    // message's balance, as the next message may clear update_bal before it runs.
                    final String bal = update_bal.trim();
                    Handler refresh = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            if (ResponseString.getDMR() == 2) {
                                ResponseString.setBal(bal);
                            }else{
                                ResponseString.setBal(bal);
                            }

                            ResponseString.setBal(bal);
                            BaseActivity.updateHomeUI(getBaseContext());


                        }
                    };
                    refresh.sendEmptyMessage(1);
                }


                createNotificationChannel(body, message.getNotification().getTitle());
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the notification, which opens HomePage in a fresh task, then reads the body
     * aloud.
     */
    private void sendNotification(String messageBody, String title) {
        Intent intent = new Intent(this, HomePage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent;
        // From Android 12, a PendingIntent must state its mutability explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(defaultSoundUri)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(messageBody));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the previous one.
        notificationManager.notify(1, notificationBuilder.build());

        // Read message: only the part before the first comma is spoken
        String[] parts = messageBody.split(",");
        // Example: "Recharge done, Bal 50" speaks "Recharge done". A body with no comma is spoken
        // whole.
        for (int i = 0; i < parts.length; i++) {
            if (parts.length == 1) {
                text = messageBody;
            } else {
                text = parts[0];
            }
        }
        // A new engine is created per message. onInit runs later and speaks whatever the text
        // field holds at that moment.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                // If en-IN voice data is missing or unsupported, only an error is logged and
                // nothing is spoken.
                Locale locale = new Locale("en", "IN");
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(locale);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "This Language is not supported");
                    } else {
                        if (text != null && !"".equals(text)) {
                            // Half of normal speed.
                            tts.setSpeechRate(0.5f);
                            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                        } else {
                            // Null or empty text is replaced by a fixed phrase, so something is
                            // always spoken.
                            text = "Content not available";
                            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }

                } else {
                    Log.e("error", "Initilization Failed!");
                }

            }
        });

    }

    /**
     * Below API 26 there are no channels, so only the notification is sent.
     */
    private void createNotificationChannel(String messageBody, String title) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // CHANNEL_ID must match the id given to the builder in sendNotification.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        sendNotification(messageBody, title);
    }

    /**
     * Requires tts to be created already. A null or empty message speaks the fallback phrase.
     */
    private void ConvertTextToSpeech(String message) {
        text = message;
        if (text == null || "".equals(text)) {
            text = "Content not available";
            tts.speak("Content not available", TextToSpeech.QUEUE_FLUSH, null);
        } else
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

}
