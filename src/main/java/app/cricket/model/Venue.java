package app.cricket.model;

/**
 * One ground of a series with its picture.
 */
public class Venue {
    public String id, name, location, country, imageUrl;

    public Venue(String id, String name, String location, String country, String imageUrl) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.country = country;
        // imageUrl is stored as given; nothing is loaded or checked here.
        this.imageUrl = imageUrl;
    }
}
