/*
 * Serializes a value to JSON with the given Gson TypeAdapter and wraps the bytes as an OkHttp
 * request body typed application/json with UTF-8.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.ByteString;
import retrofit2.Converter;

public final class JsonRequestBodyConverter<T> implements Converter {

    public static final Charset UTF_8 = Charset.forName( "UTF-8" );

    public static final MediaType JSON_MEDIA_TYPE = MediaType.Companion.parse( "application/json; charset=UTF-8" );

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public JsonRequestBodyConverter( Gson gson, TypeAdapter<T> adapter ) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert( Object value ) throws IOException {
        Buffer requestContentBuffer = new Buffer();
        OutputStreamWriter streamWriter = new OutputStreamWriter( requestContentBuffer.outputStream(), UTF_8 );
        JsonWriter jsonWriter = gson.newJsonWriter( streamWriter );

        adapter.write( jsonWriter, (T) value );
        // Closing the JsonWriter closes and flushes the OutputStreamWriter; without it, bytes
        // still held in the writer's buffer would be missing from the body.
        jsonWriter.close();
        // Drains the whole buffer into an immutable ByteString for the body.
        ByteString content = requestContentBuffer.readByteString( requestContentBuffer.size() );
        return RequestBody.create( JSON_MEDIA_TYPE, content );
    }

}
