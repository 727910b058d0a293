/*
 * Turns each incoming Firebase message into a system notification that opens Inicio with the
 * message's title, text and list id. onMessageReceived logs the message and passes it to
 * SendNotification. That method parses the "data" object, builds the notification and decides
 * whether it plays a sound. Each parsed message is appended to the static pushes list, which is
 * shared by every instance in the process. From the second message on, that list is used to show
 * an inbox summary in one notification that keeps being replaced.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.Push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import net.nortaria.jorditurell.quefaltaporcomprar.Inicio;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRecived;

import org.json.JSONException;
import org.json.JSONObject;

public class RecivirPush extends FirebaseMessagingService {

    private static final String TAG = "LogRecivirPush: ";
    private NotificationCompat.Builder notificationBuilder;
    private String Titulo;
    private String ID_List;
    private String Mensaje;
    /**
     * Counts the messages handled by this service instance; it is incremented before parsing, so
     * the first message gets 1 and failed messages also use up a number.
     */
    private Integer ID = 0;
    /**
     * Grows by one for each message whose fields parse; nothing in this class removes entries, so
     * the sound check and the inbox see every earlier message.
     */
    public static List<PushRecived> pushes = new ArrayList<>();

    public RecivirPush() {
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d("Message Recived: ", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Log.d(TAG, "Message Notification: " + remoteMessage.getNotification());
            Log.d(TAG, "For long-running tasks (10 seconds or more) use Firebase Job Dispatcher.");
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Runs for every message, whether or not it has a data payload; a message without the
        // expected fields ends in a JSONException catch and shows nothing.
        SendNotification(remoteMessage);

    }

    void SendNotification(RemoteMessage data){

        ID++;

        PushRecived notificacion = new PushRecived();
        JSONObject json = null;

        try {
            // The whole data map is parsed back from its string form; if that fails no notification
            // is shown.
            json = new JSONObject(data.getData().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // CLEAR_TOP closes any activities above an existing Inicio, and the "PushEnviado" extra
        // tells Inicio that it was opened from a notification.
        Intent intent = new Intent(this, Inicio.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PushEnviado", true);

            try {
                // The payload must hold a "data" object with "title", "idlist" and "message"; if
                // any of these keys is missing, a JSONException is thrown and no notification is
                // built or stored.
                JSONObject PushJson = json.getJSONObject("data");
                Titulo = PushJson.getString("title");
                ID_List = PushJson.getString("idlist");
                Mensaje = PushJson.getString("message");
                notificacion.setTitulo(new ObservableField<String>(Titulo));
                notificacion.setMensaje(new ObservableField<String>(Mensaje));
                notificacion.setID_List(new ObservableField<String>(ID_List));
                notificacion.setID(new ObservableField<Integer>(ID));
                intent.putExtra("Titulo", Titulo);
                intent.putExtra("Mensaje", Mensaje);
                intent.putExtra("ID_List", ID_List);

                // Request code 0 with FLAG_UPDATE_CURRENT: a PendingIntent still pending takes this
                // message's extras, and with FLAG_ONE_SHOT the intent can fire only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, /* Request code */ 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Tapping the notification opens Inicio through the pending intent, and
                // auto-cancel then removes the notification.
                notificationBuilder = new NotificationCompat.Builder(this, "Chanel_ID1")
                        .setSmallIcon(R.mipmap.logo)
                        .setColor(ContextCompat.getColor(this, R.color.cardview_dark_background))
                        .setContentTitle(Titulo)
                        .setContentText(Mensaje)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

                // The check runs before this message is added, so the message is not compared with
                // itself. The sound plays for the first message, or when any earlier message
                // belongs to another list. Example: stored A, A and a new message for A gives no
                // sound; stored A, B and a new message for A gives sound, because B differs.
                if(pushes.size() > 0){
                    for(PushRecived p: pushes){
                        if(!p.getID_List().get().equals(notificacion.getID_List().get())) {
                            notificationBuilder.setSound(defaultSoundUri);
                        }
                    }
                }else{
                    notificationBuilder.setSound(defaultSoundUri);
                }

                // Adding the message here puts it into the inbox below and into the sound check of
                // the next message.
                pushes.add(notificacion);

                // A single message shows only its own title and text; from the second message on,
                // the inbox lists titles from the shared history.
                if(pushes.size() > 1){
                    NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
                    inbox.setBigContentTitle("Que falta por comprar");
                    int count = 0;
                    // Titles of other lists are always listed; for this message's own list only
                    // the first matching entry is shown. Example: three messages for list A give
                    // one line.
                    for(int i = 0; i<pushes.size(); i++){
                        if(!pushes.get(i).getID_List().get().equals(notificacion.getID_List().get())){
                            inbox.addLine(pushes.get(i).getTitulo().get());
                        }else{
                            count++;
                            if(count == 1)inbox.addLine(pushes.get(i).getTitulo().get());
                        }
                    }
                    notificationBuilder.setStyle(inbox);
                }
                // The fixed id 1 makes each notification replace the previous one, so only the
                // newest is visible, carrying the earlier titles in its inbox.
                notificationManager.notify(/* ID of notification */ 1, notificationBuilder.build());
            } catch (JSONException e) {
                e.printStackTrace();
            }


    }

}
