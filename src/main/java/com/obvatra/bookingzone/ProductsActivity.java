/*
 * Lists the products for the "id" passed in the starting Intent, under a title taken from its
 * "name" extra, and offers the same bottom navigation and logout as MyBookingActivity. onCreate
 * calls getProducts. getProducts shows a blocking progress dialog, fetches asynchronously through
 * Retrofit, and installs a ProductsAdapter only when the list is non-empty. Tapping a card opens
 * ProductDetailsActivity and copies that product's fields into the extras that screen reads. The
 * "session" preferences are used only to clear them on logout.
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

import com.obvatra.bookingzone.Models.ProductsResponse;
import com.obvatra.bookingzone.network.ApiClient;
import com.obvatra.bookingzone.network.ApiService;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsActivity extends AppCompatActivity {

    RecyclerView productsRecyclerView;
    TextView textTitle;
    ImageView back;
    SharedPreferences myPref;
    /**
     * Used only by the logout branch.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        myPref = getSharedPreferences("session", Context.MODE_PRIVATE);
        editor = myPref.edit();
        textTitle = findViewById(R.id.text_title);
        productsRecyclerView = findViewById(R.id.products_recycler_view);
        back = findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductsActivity.this.finish();
            }
        });
        // getStringExtra returns null when an extra is absent, so a missing "id" is passed on to
        // products as null.
        textTitle.setText(getIntent().getStringExtra("name"));
        getProducts(getIntent().getStringExtra("id"));

        BottomNavigationView navigation=findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Every target is started before this screen finishes, so the back stack does not
                // grow. home, aboutus and mybooking behave exactly as in MyBookingActivity.
                switch (item.getItemId()) {
                    case R.id.home:
                        startActivity(new Intent(getApplicationContext(),MainActivity.class));
                        ProductsActivity.this.finish();
                        break;
                    case R.id.aboutus:
                        startActivity(new Intent(getApplicationContext(),AboutUsActivity.class));
                        ProductsActivity.this.finish();
                        break;
                    case R.id.mybooking:
                        startActivity(new Intent(getApplicationContext(),MyBookingActivity.class));
                        ProductsActivity.this.finish();
                        break;
                    case R.id.logout:
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ProductsActivity.this);
                        dialog.setTitle("Are you sure you want to logout?");
                        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Removes every key in "session", including the user id that the
                                // booking screens send.
                                editor.clear();
                                editor.apply();
                                dialogInterface.dismiss();
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                ProductsActivity.this.finish();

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

                // true marks the item as chosen for every id, even when logout is then declined.
                return true;
            }
        });
    }

    /**
     * Fetches the products for id and shows them, or shows a toast; the progress dialog is
     * dismissed on every path.
     */
    private void getProducts(String id) {

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("PLEASE WAIT");
        progress.setMessage("Getting products...");
        // Not cancelable, so the list cannot be touched before a callback runs.
        progress.setCancelable(false);
        progress.show();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<ProductsResponse> call = apiService.products(id);
        call.enqueue(new Callback<ProductsResponse>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                // Retrofit returns a null body for non-2xx or empty replies. These go through
                // onFailure with a null Throwable, which onFailure ignores.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                progress.dismiss();
                ProductsResponse productsResponse = response.body();
                // Null and empty lists both lead to the toast, so the adapter is never built
                // around a null list.
                if (productsResponse.getProducts() != null && productsResponse.getProducts().size() > 0) {
                    ProductsAdapter productsAdapter = new ProductsAdapter(productsResponse.getProducts());
                    productsRecyclerView.setAdapter(productsAdapter);
                } else {
                    Toast.makeText(ProductsActivity.this, "Products not available", Toast.LENGTH_SHORT).show();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(ProductsActivity.this, "Server error, try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Binds products into product_item_container cards and launches the details screen on a tap.
     * It keeps the list it was given without copying it.
     */
    private class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {

        List<ProductsResponse.Product> products;

        public ProductsAdapter(List<ProductsResponse.Product> products) {
            this.products = products;
        }

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ProductViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_item_container, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ProductViewHolder productViewHolder, int i) {
            // Reads at the holder's current adapter position; with this fixed list that equals i.
            productViewHolder.textName.setText(products.get(productViewHolder.getAdapterPosition()).getProductName());
            productViewHolder.textPrice.setText("Price : ₹" + products.get(productViewHolder.getAdapterPosition()).getPrice());
            Picasso.get().load(products.get(productViewHolder.getAdapterPosition()).getProductImage1()).into(productViewHolder.imageProduct);
            // A new listener is set on every bind, replacing the previous row's listener on the
            // recycled card. Its position is read when the card is tapped, so it always refers to
            // the product currently shown.
            productViewHolder.cardProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These extra keys are the ones ProductDetailsActivity reads. Its "price" is
                    // parsed with Integer.parseInt, so it must hold an integer string.
                    Intent intent = new Intent(getApplicationContext(), ProductDetailsActivity.class);
                    intent.putExtra("id", products.get(productViewHolder.getAdapterPosition()).getId());
                    intent.putExtra("name", products.get(productViewHolder.getAdapterPosition()).getProductName());
                    intent.putExtra("description", products.get(productViewHolder.getAdapterPosition()).getProductDescription());
                    // "image1" is passed on to be sent with the booking; "image2" is the picture
                    // shown on the details screen.
                    intent.putExtra("image1", products.get(productViewHolder.getAdapterPosition()).getProductImage1());
                    intent.putExtra("image2", products.get(productViewHolder.getAdapterPosition()).getProductImage2());
                    intent.putExtra("price", products.get(productViewHolder.getAdapterPosition()).getPrice());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Never reached with a null list, since getProducts only builds the adapter around a
            // non-empty one.
            return products.size();
        }

        /**
         * Looks up the row's views once per inflated row; cardProduct is the tap target used in
         * onBindViewHolder.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder {

            ImageView imageProduct;
            TextView textName;
            TextView textPrice;
            CardView cardProduct;

            ProductViewHolder(@NonNull View itemView) {
                super(itemView);
                imageProduct = itemView.findViewById(R.id.image_product);
                textName = itemView.findViewById(R.id.text_product_name);
                textPrice = itemView.findViewById(R.id.text_price);
                cardProduct = itemView.findViewById(R.id.card_product);
            }
        }

    }
}
