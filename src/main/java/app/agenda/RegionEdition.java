package app.agenda;

/** One Google News edition: its language (hl), country (gl) and edition id (ceid). */
public final class RegionEdition {
    public final String hl;
    public final String gl;
    public final String ceid;

    public RegionEdition(String hl, String gl, String ceid) {
        this.hl = hl;
        this.gl = gl;
        this.ceid = ceid;
    }
}
