/*
 * Fetches the signed-in user's bookings from the server and shows them as cards in a RecyclerView,
 * with a bottom navigation bar for switching screens or logging out. onCreate opens the "session"
 * preferences and then calls getBookings. getBookings sends the stored id and blocks the screen
 * with a progress dialog until Retrofit's asynchronous callback arrives. Only a non-empty list
 * gets a MybookingsAdapter, which binds each booking's fields into a card. Logging out wipes the
 * whole "session" file and opens LoginActivity.
 */
package com.obvatra.bookingzone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatra.bookingzone.Models.MybookingsResponse;
import com.obvatra.bookingzone.network.ApiClient;
import com.obvatra.bookingzone.network.ApiService;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBookingActivity extends AppCompatActivity {

    /**
     * Gets an adapter only after the server returns at least one booking; until then, and after an
     * empty or failed reply, it shows nothing.
     */
    RecyclerView mybookingRecyclerView;
    /**
     * Opened under the name "session", the same name ProductsActivity and ProductDetailsActivity
     * read the user id from, so changes made here are seen there.
     */
    SharedPreferences myPref;
    /**
     * Used only by the logout branch, to clear the session.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);
        myPref = getSharedPreferences("session", Context.MODE_PRIVATE);
        editor = myPref.edit();
        mybookingRecyclerView = findViewById(R.id.mybookings_recycler_view);
        // The request is asynchronous, so onCreate returns and the navigation listener is attached
        // while the progress dialog is still showing.
        getBookings();
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Each target is started before this screen finishes, so the back stack does not
                // grow. Choosing mybooking starts a fresh copy of this screen, which fetches the
                // bookings again.
                switch (item.getItemId()) {
                    case R.id.home:
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        MyBookingActivity.this.finish();
                        break;
                    case R.id.aboutus:
                        startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                        MyBookingActivity.this.finish();
                        break;
                    case R.id.mybooking:
                        startActivity(new Intent(getApplicationContext(), MyBookingActivity.class));
                        MyBookingActivity.this.finish();
                        break;
                    case R.id.logout:

                        // Logout asks first; the session is only changed when YES is pressed.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MyBookingActivity.this);
                        dialog.setTitle("Are you sure you want to logout?");
                        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // clear removes every key in "session", including the "id" that
                                // getBookings and ProductDetailsActivity.book send. apply writes
                                // to disk in the background, so LoginActivity may start before the
                                // write finishes.
                                editor.clear();
                                editor.apply();
                                dialogInterface.dismiss();
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                MyBookingActivity.this.finish();

                            }
                        });
                        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.create().show();

                        break;
                }

                // Returns true for every item, including logout, even when the user then answers
                // NO.
                return true;
            }
        });

    }

    /**
     * Loads this user's bookings and installs an adapter, or shows a toast. The progress dialog
     * shown here is dismissed on every path, by onResponse or by onFailure.
     */
    public void getBookings() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("PLEASE WAIT");
        progress.setMessage("Getting Bookings...");
        // Not cancelable, so the user cannot touch the screen until a callback dismisses it.
        progress.setCancelable(false);
        progress.show();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // Sends the id stored in the session, or the string "1" when no id is stored.
        Call<MybookingsResponse> call = apiService.getmybooking(myPref.getString("id", "1"));
        call.enqueue(new Callback<MybookingsResponse>() {
            @Override
            public void onResponse(Call<MybookingsResponse> call, Response<MybookingsResponse> response) {
                // Retrofit gives a null body for non-2xx replies or an empty body. These are sent
                // to onFailure so that dismissing and the error toast live in one place; the
                // Throwable passed is null, so onFailure must not use t.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                progress.dismiss();
                MybookingsResponse mybookingsResponse = response.body();
                // A null list and an empty list both end in the toast, so the adapter is only
                // built with at least one element and getItemCount's size() call never sees null.
                if (mybookingsResponse.getBookings() != null && mybookingsResponse.getBookings().size() > 0) {
                    MybookingsAdapter mybookingsAdapter = new MybookingsAdapter(mybookingsResponse.getBookings());
                    mybookingRecyclerView.setAdapter(mybookingsAdapter);
                } else {
                    Toast.makeText(MyBookingActivity.this, "No Bookings", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MybookingsResponse> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(MyBookingActivity.this, "Server error try agian", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds booking records into inflated booking_product_container cards. It stores the list it
     * is given as is and never changes it.
     */
    private class MybookingsAdapter extends RecyclerView.Adapter<MybookingsAdapter.MybookingsViewHolder> {

        List<MybookingsResponse.MyBooking> myBookings;

        MybookingsAdapter(List<MybookingsResponse.MyBooking> myBookings) {
            this.myBookings = myBookings;
        }

        @NonNull
        @Override
        public MybookingsAdapter.MybookingsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MybookingsAdapter.MybookingsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.booking_product_container, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MybookingsAdapter.MybookingsViewHolder mybookingsViewHolder, int i) {
            // Each field is read at getAdapterPosition(), the holder's current position, rather
            // than the bound index i; for this fixed list the two agree.
            mybookingsViewHolder.textName.setText(myBookings.get(mybookingsViewHolder.getAdapterPosition()).getName());
            mybookingsViewHolder.textDescription.setText(myBookings.get(mybookingsViewHolder.getAdapterPosition()).getDescription());
            // Picasso loads the image asynchronously into the recycled ImageView and replaces any
            // earlier request on that view.
            Picasso.get().load(myBookings.get(mybookingsViewHolder.getAdapterPosition()).getImg1()).into(mybookingsViewHolder.imageproduct);
            // Labels are joined with the raw values, so a price of 500 shows "One day price ₹ 500"
            // and a days value of 3 shows "Total days 3".
            mybookingsViewHolder.price.setText("One day price ₹ " + myBookings.get(mybookingsViewHolder.getAdapterPosition()).getPrice());
            mybookingsViewHolder.days.setText("Total days " + myBookings.get(mybookingsViewHolder.getAdapterPosition()).getDays());
            mybookingsViewHolder.date.setText("Date " + myBookings.get(mybookingsViewHolder.getAdapterPosition()).getDate());
            mybookingsViewHolder.total.setText("Total Rate ₹ " + myBookings.get(mybookingsViewHolder.getAdapterPosition()).getTotal());
        }

        @Override
        public int getItemCount() {
            return myBookings.size();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding does no findViewById
         * calls.
         */
        class MybookingsViewHolder extends RecyclerView.ViewHolder {
            ImageView imageproduct;
            TextView textName;
            TextView textDescription;
            TextView price;
            TextView days;
            TextView date;
            TextView total;
            CardView cardbookings;

            MybookingsViewHolder(@NonNull View itemView) {
                super(itemView);
                imageproduct = itemView.findViewById(R.id.image_product);
                textName = itemView.findViewById(R.id.text_product_name);
                textDescription = itemView.findViewById(R.id.text_product_description);
                price = itemView.findViewById(R.id.text_price);
                days = itemView.findViewById(R.id.text_days);
                date = itemView.findViewById(R.id.text_date);
                total = itemView.findViewById(R.id.text_total);
                cardbookings = itemView.findViewById(R.id.card_productbooking);

            }
        }
    }
}
