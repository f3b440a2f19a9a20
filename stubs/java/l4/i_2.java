package l4;

/** Stand-in for the Play services base client (Google's backend service: not rebuilt here): c is its API client, h its connect step. */
public abstract class i_2 {
    public k4.a_2 c;

    public abstract void h();
}
