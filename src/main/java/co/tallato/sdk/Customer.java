/*
 * Represents a customer record with a user UUID, full name, email and phone. A Customer can be
 * built from JSON, from plain values, by copying another Customer, or from a Parcel. Lists come
 * from the "customers" array of an API response, parsed element by element. Parcel writes and
 * reads use the same four-field order, and both sides must keep it.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Customer implements Parcelable
{
    private static final String TAG = "Customer";
    
    private String user_uuid;
    private String full_name;
    private String email;
    private String phone;
    
    /**
     * user_uuid and full_name are required and throw JSONException when missing. email and phone
     * use optString, so an absent key yields an empty string rather than null.
     */
    public Customer(JSONObject jsonProduct) throws JSONException, IOException
    {
        user_uuid = jsonProduct.getString("user_uuid");
        full_name = jsonProduct.getString("full_name");
        email = jsonProduct.optString("email");
        phone = jsonProduct.optString("phone");
    }
    
    public Customer(String user_uuid, String full_name, String email, String phone)
    {
        this.user_uuid = user_uuid;
        this.full_name = full_name;
        this.email = email;
        this.phone = phone;
    }
    
    /**
     * Copies through the getters, so both objects refer to the same String instances; Strings
     * cannot change, so neither object can alter the other through them.
     */
    public Customer(Customer customer)
    {
        user_uuid = customer.getUserUuid();
        full_name = customer.getFullName();
        email = customer.getEmail();
        phone = customer.getPhone();
    }
    
    public final String getUserUuid()
    {
        return user_uuid;
    }
    
    public final String getFullName()
    {
        return full_name;
    }
    
    public final String getEmail()
    {
        return email;
    }
    
    public final String getPhone()
    {
        return phone;
    }
    
    /**
     * Reads data.customers and delegates to the array overload; a missing array throws
     * JSONException.
     */
    protected static ArrayList<Customer> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException
    {
        JSONObject data = jsonResponse.getData();
        JSONArray jsonCustomerArray = data.getJSONArray("customers");
        return Customer.createListFromJson(jsonCustomerArray);
    }
    
    /**
     * An empty array gives an empty list. One element without user_uuid or full_name throws and
     * aborts the whole list.
     */
    protected static ArrayList<Customer> createListFromJson(JSONArray jsonCustomerArray) throws JSONException, IOException
    {
        ArrayList<Customer> customerList = new ArrayList<Customer>();
        
        for (int i = 0; i < jsonCustomerArray.length(); i++)
        {
            customerList.add(new Customer(jsonCustomerArray.getJSONObject(i)));
        }
        return customerList;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Order here must match the Parcel constructor: user_uuid, full_name, email, phone.
        out.writeString(user_uuid);
        out.writeString(full_name);
        out.writeString(email);
        out.writeString(phone);
    }
    
    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }
        
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
    
    private Customer(Parcel in) {
        user_uuid = in.readString();
        full_name = in.readString();
        email = in.readString();
        phone = in.readString();
    }
}
