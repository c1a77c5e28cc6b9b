/*
 * Holds a client's id and name, parses lists of them from the "clients" array of an API response,
 * and makes them Parcelable. Both JSON keys are required, because getString throws JSONException
 * if either is missing.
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

class Client implements Parcelable
{
    private static final String TAG = "Client";
    
    private String client_id;
    private String name;
    
    public Client(JSONObject jsonUser) throws JSONException, IOException
    {
        client_id = jsonUser.getString("client_id");
        name = jsonUser.getString("name");
    }
    
    public Client(String client_id, String name)
    {
        this.client_id = client_id;
        this.name = name;
    }
    
    public final String getClientId()
    {
        return client_id;
    }
    
    public final String getName()
    {
        return name;
    }
    
    /**
     * Pulls data.clients from the response and hands it to the JSONArray overload; a missing array
     * throws JSONException.
     */
    protected static ArrayList<Client> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException
    {
        JSONObject data = jsonResponse.getData();
        JSONArray jsonClientArray = data.getJSONArray("clients");
        return Client.createListFromJson(jsonClientArray);
    }
    
    /**
     * Keeps array order and returns an empty list for an empty array. Any bad element throws, and
     * no list is returned.
     */
    protected static ArrayList<Client> createListFromJson(JSONArray jsonClientArray) throws JSONException, IOException
    {
        ArrayList<Client> clientList = new ArrayList<Client>();
        
        for (int i = 0; i < jsonClientArray.length(); i++)
        {
            clientList.add(new Client(jsonClientArray.getJSONObject(i)));
        }
        return clientList;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The Parcel constructor reads client_id and then name, so both sides must keep this
        // order.
        out.writeString(client_id);
        out.writeString(name);
    }
    
    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }
        
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };
    
    private Client(Parcel in) {
        client_id = in.readString();
        name = in.readString();
    }
}
