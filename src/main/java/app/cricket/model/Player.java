package app.cricket.model;

/**
 * One player row: a list shows the name, then role followed by roleDetail.
 */
public class Player {
    public String id, name, roleDetail, role;

    /**
     * roleDetail comes before role in the arguments, although a list shows role first.
     */
    public Player(String id, String name, String roleDetail, String role) {
        this.id = id;
        this.name = name;
        this.roleDetail = roleDetail;
        this.role = role;
    }
}
