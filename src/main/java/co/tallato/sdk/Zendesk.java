/*
 * Parses a support ticket from the ticket object of a JSON response into fields exposed through
 * getters. Most scalar fields use opt lookups, so absent keys become empty strings, zero or false.
 * The collaborator_ids and tags arrays and the via object are read with required lookups and throw
 * JSONException when missing. The channel is read from via.channel after the other fields are
 * filled.
 */
package co.tallato.sdk;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zendesk {
    private int id;
    private String url;
    private int external_id;
    private String via_channel;
    private String created_at;
    private String updated_at;
    private String type;
    private String subject;
    private String description;
    private String priority;
    private String status;
    private String receipt;
    private int requester_id;
    private int submitter_id;
    private int assignee_id;
    private int organization_id;
    private int group_id;
    private ArrayList<Integer> collaborator_ids;
    private int forum_topic_id;
    private int problem_id;
    private boolean has_incidents;
    private Date due_at;
    private ArrayList<String> tags;


    public String getUrl() { return url; }
    public int getId() { return id; }
    public int getExternal_id() { return external_id; }
    public String getChannel() { return via_channel; }
    public String getCreated_at() { return created_at; }
    public String getUpdate_at() { return updated_at; }
    public String getType() { return type; }
    public String getSubject() { return subject; }
    public String getDescription() { return description; }
    public String getPriority() { return priority; }
    public String getStatus() { return status; }
    public String getReceipt() { return receipt; }
    public int getRequester_id() { return requester_id; }
    public int getSubmitter_id() { return submitter_id; }
    public int getAssignee_id() { return  assignee_id; }
    public int getOrganization_id() { return organization_id; }
    public int getGroup_id() { return group_id; }
    public ArrayList<Integer> getCollaborator_ids() { return collaborator_ids; }
    public int getForum_topic_id() { return forum_topic_id;}
    public int getProblem_id() { return problem_id; }
    public boolean getHas_incidents() { return has_incidents; }
    public Date getDue_at() { return due_at; }
    public ArrayList<String> getTags() { return tags; }

    /**
     * Takes the wrapping response object, not the ticket; a missing ticket key throws
     * JSONException before any field is set.
     */
    protected Zendesk(JSONObject jsonObject) throws JSONException {
        JSONObject zendeskJSON = jsonObject.getJSONObject("ticket");

        url = zendeskJSON.optString("url");
        // optInt returns 0 for an absent or non-numeric value, so a zero id cannot be told apart
        // from a missing one.
        id = zendeskJSON.optInt("id");
        external_id = zendeskJSON.optInt("external_id");
        created_at = zendeskJSON.optString("created_at");
        updated_at = zendeskJSON.optString("updated_at");
        type = zendeskJSON.optString("type");
        subject = zendeskJSON.optString("subject");
        description = zendeskJSON.optString("description");
        priority = zendeskJSON.optString("priority");
        status = zendeskJSON.optString("status");
        receipt = zendeskJSON.optString("receipt");
        requester_id = zendeskJSON.optInt("requester_id");
        submitter_id = zendeskJSON.optInt("submitter_id");
        assignee_id = zendeskJSON.optInt("assignee_id");
        organization_id = zendeskJSON.optInt("organization_id");
        group_id = zendeskJSON.optInt("group_id");
        // Unlike the fields around it, this uses getJSONArray, so a ticket without
        // collaborator_ids fails the whole parse; an empty array gives an empty list.
        collaborator_ids = convertJSONArrayToArrayList_Integer(zendeskJSON.getJSONArray("collaborator_ids"));
        forum_topic_id = zendeskJSON.optInt("forum_topic_id");
        problem_id = zendeskJSON.optInt("problem_id");
        has_incidents = zendeskJSON.optBoolean("has_incidents");
        tags = convertJSONArrayToArrayList_String(zendeskJSON.getJSONArray("tags"));

        // Sets via_channel from the nested via object, which must exist; a missing channel inside
        // it becomes an empty string.
        parseViaObjectFromTicket(zendeskJSON);

    }

    private void parseSourceObjectFromVia(JSONObject zendeskJSON) {
    }

    private void parseViaObjectFromTicket(JSONObject zendeskJSON) throws JSONException {
        JSONObject viaObject = zendeskJSON.getJSONObject("via");
        via_channel = viaObject.optString("channel");
    }

    /**
     * Presizes the list to the array length and copies elements in order; an element that
     * getString cannot read throws JSONException.
     */
    private ArrayList<String> convertJSONArrayToArrayList_String(JSONArray jsonArray) throws JSONException {
        int jsonArraySize = jsonArray.length();
        ArrayList<String> arrayList = new ArrayList<String>(jsonArraySize);

        for(int i =0; i < jsonArraySize; i++) {
            arrayList.add(jsonArray.getString(i));
        }
        return arrayList;
    }

    /**
     * Works like the string copy, but getInt throws for any element that cannot be read as an int,
     * which aborts the ticket parse.
     */
    private ArrayList<Integer> convertJSONArrayToArrayList_Integer(JSONArray jsonArray) throws JSONException {
        int jsonArraySize = jsonArray.length();
        ArrayList<Integer> arrayList = new ArrayList<Integer>(jsonArraySize);

        for(int i =0; i < jsonArraySize; i++) {
            arrayList.add(jsonArray.getInt(i));
        }
        return arrayList;
    }

}
