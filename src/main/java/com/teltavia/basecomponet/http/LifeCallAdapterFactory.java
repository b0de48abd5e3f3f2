/*
 * Adapts request methods declared to return LifeCall<Foo>. It looks up the ordinary adapter for
 * Call<Foo> and wraps each call that adapter produces in a LifeCall.
 */
package com.teltavia.basecomponet.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets request interfaces return {@link LifeCall}: the call is wrapped, not run.
 */
public final class LifeCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LifeCall.class) {
            // Returning null tells Retrofit to try the next factory for any other return type.
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("LifeCall must be declared as LifeCall<Foo>");
        }
        // For LifeCall<CustomResponse<X>> this is CustomResponse<X>, the type the Gson converter
        // parses the body into. nextCallAdapter skips this factory and finds the adapter Retrofit
        // uses for Call<CustomResponse<X>>.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // The plain Call adapter hands the callbacks to the Retrofit's callback executor (the main thread).
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Call<Object>> callAdapter = (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this,
                com.google.gson.reflect.TypeToken.getParameterized(Call.class, responseType).getType(), annotations);
        return new CallAdapter<Object, LifeCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public LifeCall<Object> adapt(Call<Object> call) {
                // The LifeCall holds the executor-backed Call, so request's callbacks arrive on
                // the main thread.
                return new LifeCall<>(callAdapter.adapt(call));
            }
        };
    }
}
