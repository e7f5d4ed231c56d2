package lib.sdk.callbacks;

/** The answer to a creative request: the local file path of the creative, or a failure. */
public interface CreativeCallback {
    void onSuccess(String path);

    void onFail();
}
