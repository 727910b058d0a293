/*
 * Stand-in for the app's own server, which can't be had here: the JSON API under
 * /quefaltaporcomprar/api/v1/ that the http classes post to, over HTTPS on 127.0.0.1:443. It keeps
 * users, lists, their members, products and push registrations in memory for as long as it runs.
 * Item replies are {"status": bool, "message": text, "item": object or null}; list replies are
 * {"status": int, "list": [...]}. The key store comes from -Dservidor.keystore and
 * -Dservidor.password (tools/prepare.sh makes it).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ServidorApi {

    private static HttpsServer server;
    /** Users by e-mail: ID_Usuario, Usuario, Contrasenya. */
    private static final Map<String, JsonObject> usuarios = new HashMap<>();
    /** Lists by ID_List, as Compra: ID_List, Titulo, GUID and ID_SES, the creator. */
    private static final Map<Integer, JsonObject> listas = new TreeMap<>();
    /** User ids that each list belongs to. */
    private static final Map<Integer, Set<String>> miembros = new HashMap<>();
    /** Products by ID_Item, as Alimentos. */
    private static final Map<Integer, JsonObject> alimentos = new TreeMap<>();
    /** Push registrations by device id. */
    private static final Map<String, JsonObject> pushes = new HashMap<>();
    private static int ultimaLista = 0;
    private static int ultimoAlimento = 0;

    public static void main(String[] args) throws Exception {
        start();
    }

    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = System.getProperty("servidor.password").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("servidor.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ServidorApi::atender);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void atender(HttpExchange ex) throws java.io.IOException {
        // The app's paths start with '//', which the server reads as an authority: route on the
        // last segment of the request target.
        String uri = ex.getRequestURI().toString();
        String operacion = uri.substring(uri.lastIndexOf('/') + 1);
        JsonObject in = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject out;
        synchronized (ServidorApi.class) {
            out = responder(operacion, in);
        }
        byte[] body = (out == null ? "" : out.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static JsonObject responder(String operacion, JsonObject in) {
        switch (operacion) {
            case "Registro": {
                String email = texto(in, "Usuario");
                if (usuarios.containsKey(email)) return item(false, "El usuario ya existe.", null);
                JsonObject u = new JsonObject();
                u.addProperty("ID_Usuario", UUID.randomUUID().toString());
                u.addProperty("Usuario", email);
                u.addProperty("Contrasenya", texto(in, "Contrasenya"));
                usuarios.put(email, u);
                return item(true, "", publico(u));
            }
            case "Login": {
                JsonObject u = usuarios.get(texto(in, "Usuario"));
                if (u == null || !texto(u, "Contrasenya").equals(texto(in, "Contrasenya")))
                    return item(false, "Usuario o contraseña incorrectos.", null);
                JsonObject push = in.has("push") ? in.getAsJsonObject("push") : null;
                if (push != null && !texto(push, "IDDispositivo").isEmpty()) {
                    push.addProperty("ID_User", texto(u, "ID_Usuario"));
                    pushes.put(texto(push, "IDDispositivo"), push);
                }
                return item(true, "", publico(u));
            }
            case "MyList":
                return lista(1, listasDe(texto(in, "ID_Usuario")));
            case "AddCompra": {
                JsonObject c = new JsonObject();
                c.addProperty("ID_List", ++ultimaLista);
                c.addProperty("Titulo", texto(in, "Titulo"));
                c.addProperty("GUID", UUID.randomUUID().toString());
                c.addProperty("ID_SES", texto(in, "ID_SES"));
                listas.put(ultimaLista, c);
                miembros.computeIfAbsent(ultimaLista, k -> new HashSet<>()).add(texto(in, "ID_SES"));
                return item(true, "", c);
            }
            case "EditCompra": {
                JsonObject c = listas.get(numero(in, "ID_List"));
                if (c == null) return item(false, "El listado no existe.", null);
                c.addProperty("Titulo", texto(in, "Titulo"));
                return item(true, "", c);
            }
            case "DeleteCompra": {
                int id = numero(in, "ID_List");
                JsonObject c = listas.get(id);
                if (c == null || !texto(c, "ID_SES").equals(texto(in, "ID_SES")))
                    return item(false, "Este listado solamente lo puede eliminar su creador.", null);
                listas.remove(id);
                miembros.remove(id);
                alimentos.values().removeIf(a -> numero(a, "ID_List") == id);
                return item(true, "", c);
            }
            case "ListAlimentos": {
                int id = numero(in, "ID_List");
                List<JsonObject> productos = new ArrayList<>();
                for (JsonObject a : alimentos.values())
                    if (numero(a, "ID_List") == id) productos.add(a);
                return lista(1, productos);
            }
            case "AddAlimento": {
                if (!listas.containsKey(numero(in, "ID_List"))) return item(false, "El listado no existe.", null);
                JsonObject a = in.deepCopy();
                a.addProperty("ID_Item", ++ultimoAlimento);
                a.addProperty("FechaC", new SimpleDateFormat("dd-MM-yyyy'T'HH:mm:ssZ", Locale.US).format(new Date()));
                alimentos.put(ultimoAlimento, a);
                return item(true, "", a);
            }
            case "EditAlimento": {
                JsonObject a = alimentos.get(numero(in, "ID_Item"));
                if (a == null) return item(false, "El producto no existe.", null);
                a.addProperty("Nombre", texto(in, "Nombre"));
                a.addProperty("Cantidad", numero(in, "Cantidad"));
                return item(true, "", a);
            }
            case "DeleteAlimento": {
                JsonObject a = alimentos.remove(numero(in, "ID_Item"));
                if (a == null) return item(false, "El producto no existe.", null);
                return item(true, "", a);
            }
            case "ShareList": {
                // The list comes by its GUID (a shared link) or by its id (the share dialog).
                Integer id = null;
                for (JsonObject c : listas.values())
                    if (texto(in, "UUID").isEmpty() ? texto(c, "ID_List").equals(texto(in, "Listado"))
                            : texto(c, "GUID").equals(texto(in, "UUID"))) id = numero(c, "ID_List");
                JsonObject u = usuarios.get(texto(in, "User"));
                if (id == null || u == null) return lista(0, new ArrayList<>());
                miembros.get(id).add(texto(u, "ID_Usuario"));
                return lista(1, listasDe(texto(u, "ID_Usuario")));
            }
            case "SavePush": {
                pushes.put(texto(in, "IDDispositivo"), in);
                return item(true, "", in);
            }
            default:
                return null;
        }
    }

    private static List<JsonObject> listasDe(String usuario) {
        List<JsonObject> suyas = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> e : listas.entrySet())
            if (miembros.get(e.getKey()).contains(usuario)) suyas.add(e.getValue());
        return suyas;
    }

    /** The user as the app keeps it in its session: without the password. */
    private static JsonObject publico(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("Contrasenya");
        p.addProperty("Indice", 0);
        return p;
    }

    private static JsonObject item(boolean status, String message, JsonElement item) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("item", item == null ? JsonNull.INSTANCE : item);
        return o;
    }

    private static JsonObject lista(int status, List<JsonObject> elementos) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        JsonArray list = new JsonArray();
        elementos.forEach(list::add);
        o.add("list", list);
        return o;
    }

    private static String texto(JsonObject o, String clave) {
        JsonElement e = o.get(clave);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int numero(JsonObject o, String clave) {
        JsonElement e = o.get(clave);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
