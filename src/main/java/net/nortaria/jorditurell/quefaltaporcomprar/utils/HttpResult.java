package net.nortaria.jorditurell.quefaltaporcomprar.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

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

public abstract class HttpResult<T> {
    private static final String API = Rutas.Url;

    //region String helper methods

    public static boolean isNullOrEmpty( @Nullable String string) {
        // Only null and the zero-length string count as empty; " " returns false because
        // whitespace is not trimmed.
        return string == null || string.length() == 0;
    }

    //endregion

    //region Url builders methods

    /**
     *  Url:
     *      scheme: https
     *      Authority: {API}
     *      Path:
     *          quefaltaporcomprar
     *          api
     *      Query: null
     *
     *  Use: Common use
     * @return Send back basic connections
     */
    @NonNull
    protected static Uri.Builder getOdataBuilder() {
        Uri.Builder builder = HttpResult.getRootBuilder();
        builder.appendPath("quefaltaporcomprar").appendPath( "api" );
        return builder;
    }

    @NonNull
    protected static Uri.Builder getRootBuilder() {
        Uri.Builder builder = new Uri.Builder();
        // authority() treats Rutas.Url as decoded text and percent-encodes it when the URL is
        // built, unlike the encodedAuthority call in HttpHybridResult.
        builder.scheme( "https" ).authority( HttpResult.API );
        return builder;
    }

    //endregion

    //region HTTP POST request methods

    protected static synchronized <T> T post(String uri, Gson json, Class<T> tClass, T item, HttpFragment<T> context) {
        // Delegates with position -1, so a fragment passed as context has setEntity called with
        // position -1.
        return HttpResult.post( uri, json, tClass, item, -1, -1, context );
    }

    protected static synchronized <T> T post(String uri, Gson json, Class<T> tClass, T item, Integer catId, int position, HttpFragment<T> context) {
        // On a 200 reply the parsed object goes to context.setEntity at the given position before
        // it is returned.
        HttpURLConnection urlConnection;
        T obj = null;
        try {
            URL url = new URL( uri );
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod( "POST" );
                urlConnection.setRequestProperty( "Content-type", "application/json; charset=UTF-8" );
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

                        // Result unused; only logs when the item fails to serialize
                        try {
                            json.toJson( item );
                        } catch (Exception e) {
                            Log.e( "POST", Log.getStackTraceString( e ) );
                        }
                        // The body is written with tClass as the declared type, so fields that
                        // exist only in a subclass of T are not sent.
                        json.toJson( item, tClass, jsonWriter );
                    } finally {
                        jsonWriter.flush();
                        jsonWriter.close();
                    }
                } finally {
                    /* Close stream */
                    out.flush();
                    out.close();
                }
                // Any status other than 200 skips setEntity and returns null, but the finally
                // block below still closes the dialog.
                int r = urlConnection.getResponseCode();
                switch( r ) {
                    case HttpURLConnection.HTTP_OK:
                        BufferedReader br = new BufferedReader( new InputStreamReader( urlConnection.getInputStream(), "utf-8" ) );
                        obj = json.fromJson( br, tClass );
                        br.close();
                        // With a null context no UI is updated and the parsed reply is only
                        // returned.
                        if( context != null )
                            context.setEntity( position, obj );
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        finally {
            // Because this finally runs before the return in every case, the dialog is dismissed
            // after success, a non-200 status, an I/O error or an unchecked exception.
            if( context != null )
                context.dismissProgressDialog();
            // Any other failure is swallowed as well
            return obj;
        }
    }

    //endregion

    //region HTTP GET request method

    protected static synchronized <T> T get(String uri, Gson json, Class<T> tClass, HttpFragment<T> context) {
        // No explicit connect is needed, because getResponseCode opens the connection and sends
        // the GET itself.
        HttpURLConnection urlConnection;
        T obj = null;
        try {
            URL url = new URL( uri );
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod( "GET" );
                int r = urlConnection.getResponseCode();
                switch( r ) {
                    case HttpURLConnection.HTTP_OK:
                        BufferedReader br = new BufferedReader( new InputStreamReader( urlConnection.getInputStream(), "utf-8" ) );
                        // Unlike post, this method has no finally that returns, so an unchecked
                        // Gson exception from a malformed body reaches the caller instead of
                        // becoming null.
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
        }
        // Null here means a status other than 200, a malformed URL or an I/O error.
        return obj;
    }

    //endregion
}
