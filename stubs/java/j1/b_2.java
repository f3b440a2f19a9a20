package j1;

/** Stand-in for a range handed to a consumer of Firebase messaging (not served). */
public class b_2 {
}
