package app.favorites.model;

/**
 * One row of the "favorite" table: its _id, the topic title and the topic's position.
 */
public class FavoriteItem {
    public int id;
    public String topic;
    public int position;

    public FavoriteItem(int id, String topic, int position) {
        this.id = id;
        this.topic = topic;
        this.position = position;
    }
}
