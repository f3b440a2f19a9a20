package appupdate;

/** Stand-in for Play Core's update options (Play Core is not on this machine): the update type, 0 flexible or 1 immediate. */
public final class UpdateOptions {
    public static final class Builder {
        private final int type;

        Builder(int type) {
            this.type = type;
        }

        public UpdateOptions build() {
            return new UpdateOptions(type);
        }
    }

    public final int type;

    private UpdateOptions(int type) {
        this.type = type;
    }

    public static Builder of(int type) {
        return new Builder(type);
    }
}
