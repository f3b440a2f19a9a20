package j1;

/** Stand-in for a range handed to a consumer of Firebase messaging (Google's backend service: not rebuilt here). */
public class b_2 {
}
