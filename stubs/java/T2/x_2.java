package T2;

/** Stand-in for a Play services sign-out holder (Google's backend service: not rebuilt here): w is the client it signs out. */
public class x_2 {
    public Object w;
}
