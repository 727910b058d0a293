package net.nortaria.jorditurell.quefaltaporcomprar.utils;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.nortaria.jorditurell.quefaltaporcomprar.Rutas;

public abstract class HttpHybridResult<T, S> {
    private static final String API = Rutas.Url;

    //region Url builders methods

    @NonNull
    protected static Uri.Builder getOdataBuilder() {
        Uri.Builder builder = HttpHybridResult.getRootBuilder();
        // Each appendPath adds one encoded segment after the root, so the path ends in
        // /quefaltaporcomprar/api/v1.
        builder.appendPath( "quefaltaporcomprar" ).appendPath( "api" ).appendPath( "v1" );
        return builder;
    }

    @NonNull
    protected static Uri.Builder getRootBuilder() {
        Uri.Builder builder = new Uri.Builder();
        // encodedAuthority takes Rutas.Url as already percent-encoded and copies it into the URL
        // unchanged.
        builder.scheme( "https" ).encodedAuthority( HttpHybridResult.API );
        return builder;
    }

    //endregion

    protected static synchronized <T, S> T post(String uri, Gson json, Class<T> tClass, Class<S> sClass, S item) {
        // Being static synchronized, the method locks on the HttpHybridResult class, so only one
        // such POST runs at a time; this lock is separate from the one HttpResult uses.
        HttpURLConnection urlConnection;
        T obj = null;
        try {
            URL url = new URL( uri );
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod( "POST" );
                urlConnection.setRequestProperty( "Content-type", "application/json; charset=UTF-8" );
                // doOutput has to be true before connect, otherwise getOutputStream refuses to
                // send a request body.
                urlConnection.setDoOutput( true );
                urlConnection.setDoInput( true );
                urlConnection.connect();
                OutputStream out = urlConnection.getOutputStream();
                try {
                    /* Generate HTTP POST data */
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter( out, "UTF-8" ) );
                    JsonWriter jsonWriter = new JsonWriter( writer );
                    try {

                        // Result unused
                        json.toJson( item );
                        // Serialises using sClass rather than the runtime class of item, so
                        // subclass-only fields are not written.
                        json.toJson( item, sClass, jsonWriter );
                    } finally {
                        jsonWriter.flush();
                        jsonWriter.close();
                    }
                } finally {
                    /* Close stream */
                    out.flush();
                    out.close();
                }
                // getResponseCode waits for the server's answer, so it runs only after the whole
                // body has been written and the stream closed.
                int r = urlConnection.getResponseCode();
                switch( r ) {
                    case HttpURLConnection.HTTP_OK:
                        BufferedReader br = new BufferedReader( new InputStreamReader( urlConnection.getInputStream(), "utf-8" ) );
                        // The reply is parsed as tClass, which need not be the sClass that was
                        // sent. Any other status, 201 or 204 included, leaves obj null and the
                        // body unread.
                        obj = json.fromJson( br, tClass );
                        br.close();
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            // Any other failure is swallowed as well
            return obj;
        }
    }
}
