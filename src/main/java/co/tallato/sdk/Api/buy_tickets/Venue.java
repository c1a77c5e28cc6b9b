package co.tallato.sdk.Api.buy_tickets;

/**
 * A travel area of GET venues (Gson: fields named as the JSON keys).
 */
public class Venue {
    private String uuid;
    private String name;
    private String display_name;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
