package talraro.gen.progress.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.List;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import talraro.gen.progress.R;

public class APIClient {

    /** Builds the API on the server named by R.string.base_url; callbacks run on the main thread. */
    public static APIInterface getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(APIInterface.class);
    }

    /** Sends the call; onAnswer gets the body, or null where the server refused or can't be reached. */
    public static <T> void enqueue(Call<T> call, Consumer<T> onAnswer) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                onAnswer.accept(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                onAnswer.accept(null);
            }
        });
    }

    /** Shows the message, or that the server cannot be reached when there is none. */
    public static void show(Context context, String message) {
        Toast.makeText(context, message != null ? message : context.getString(R.string.server_unreachable), Toast.LENGTH_LONG).show();
    }

    public static <T> T first(List<T> answer) {
        return answer == null || answer.isEmpty() ? null : answer.get(0);
    }
}
