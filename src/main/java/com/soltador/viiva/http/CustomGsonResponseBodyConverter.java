/*
 * Parses a Retrofit response body into T with the supplied Gson adapter, then inspects the
 * result's code before returning it. The check re-serializes the parsed object and reads it back
 * as ProcessData, so it works for any response type. When the code matches, the user session is
 * cleared, the SMS login screen is started and all tracked activities are finished. Any exception
 * raised by this check is caught and ignored, so the parsed result is still returned.
 */
package com.soltador.viiva.http;

import android.content.Intent;
import android.util.Log;

import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.bean.ProcessData;
import com.soltador.viiva.ui.login.SMSLoginActivity;
import com.soltador.viiva.util.User;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Turns a response body into T using the given Gson adapter.
 * After parsing, it also checks the response code and forces a logout when that code is 105.
 */
public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "CustomGsonResponseBody";
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter =adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            T result;
            try {
                result = adapter.read(jsonReader);
                // After reading one value, any remaining token fails the conversion rather than
                // being silently ignored.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                // Code 105 means the session expired: log out and return to the login screen
                try {

                    // The JSON round trip maps an arbitrary T onto ProcessData so the code field
                    // can be read without knowing T.
                    String json = gson.toJson(result);
                    ProcessData t =gson.fromJson(json, ProcessData.class);
                    if (t.getCode()==105){
                        Log.i(TAG,"接口F！！ 点位：当前code值： "+t.getCode());
                            User.getInstance().logout();
                            UserRepository.INSTANCE.removeUserInfo();
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
                        // the application context, not from an activity.
                        Intent intent = new Intent();
                        intent.setClass(ViivaApplication.getContext(),SMSLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ViivaApplication.getContext().startActivity(intent);
                        ViivaApplication.activitysManager.finishAllActivity();
                    }else {
                        Log.i(TAG,"接口S！！ 点位：当前code值： "+t.getCode());
                    }
                }catch (Exception e){
                }
            } finally {
                // Closes the body whether parsing succeeds or throws.
                value.close();
            }
            return result;
    }
}
