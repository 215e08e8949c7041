/*
 * Sends the typed email and password to the login endpoint. On success it stores the returned id
 * in the private "session" preferences and moves to MainActivity. onCreate wires the button to
 * login(), which shows a progress dialog the user can't cancel, builds a new Retrofit service and
 * queues the call. Every path through the callback dismisses that dialog. A reply with no body
 * goes down the same failure path as a network error, so both show one generic toast.
 */
package com.obvatra.bookingzone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obvatra.bookingzone.Models.LoginResponse;
import com.obvatra.bookingzone.network.ApiClient;
import com.obvatra.bookingzone.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    EditText editEmail;
    EditText editPassword;
    Button btnLogin;
    SharedPreferences myPref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The "session" file and its "id" key are what ServerTest.session() reads, so renaming
        // either breaks that link.
        myPref = getSharedPreferences("session", Context.MODE_PRIVATE);
        editor = myPref.edit();
        editEmail = findViewById(R.id.edit_email);
        editPassword = findViewById(R.id.edit_password);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("PLEASE WAIT");
        progress.setMessage("Logging in...");
        progress.setCancelable(false);
        progress.show();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<LoginResponse> call = apiService.login(editEmail.getText().toString(), editPassword.getText().toString());
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Retrofit leaves body() null for non-2xx replies such as a 500. Calling onFailure
                // keeps the dialog dismissal and the toast in one place.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                progress.dismiss();
                LoginResponse loginResponse = response.body();
                // A body with no id is a refusal: its message, e.g. "Wrong password", is shown and
                // the user stays on this screen.
                if (loginResponse.getId() != null) {
                    editor.putString("id", loginResponse.getId());
                    editor.apply();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    // Finishing takes login off the back stack, so Back from MainActivity does not
                    // return here.
                    LoginActivity.this.finish();
                } else {
                    Toast.makeText(LoginActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(LoginActivity.this, "Server error, try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
