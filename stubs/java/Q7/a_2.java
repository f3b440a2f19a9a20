/*
 * Hands request and response body conversion to a GsonConverterFactory made from the Gson that the
 * given i_2 holds.
 */
package Q7;

import app.wallpaper.ui.i_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Bridge: the name the files use for Retrofit's Gson converter factory; it hands on to the real GsonConverterFactory. */
public final class a_2 extends Converter.Factory {

    private final GsonConverterFactory factory;

    public a_2(i_2 gson) {
        this.factory = GsonConverterFactory.create(gson.gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return factory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
