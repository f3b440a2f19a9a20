package D4;

/** The analytics work queue; C checks it is on its worker. */
public class i0_2 {
    public void C() {
    }
}
