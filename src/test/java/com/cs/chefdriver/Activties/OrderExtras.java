package com.cs.chefdriver.Activties;

import android.content.Intent;

import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Test helper: the intent NewOrderAdapter starts a screen with, for row pos of driver 1's order list. */
final class OrderExtras {

    private OrderExtras() {
    }

    static Intent intent(Class<?> screen, int pos) {
        try {
            ArrayList<OrderListResponse.Data> orders = ApiClient.getClient().create(APIInterface.class)
                    .getorderList(RequestBody.create(MediaType.parse("application/json"), "{\"UserId\":\"1\"}"))
                    .execute().body().getData();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            intent.putExtra("itemlist", orders.get(pos).getOrderItems());
            intent.putExtra("OrderList", orders);
            intent.putExtra("pos", pos);
            return intent;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
