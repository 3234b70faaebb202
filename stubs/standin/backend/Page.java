package standin.backend;

/**
 * STAND-IN backend (see BackendServer): an endpoint's answer written as it is (a web page),
 * without the JSON envelope.
 */
public final class Page {

    private final String contentType;
    private final String content;

    public Page(String contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }

    public String contentType() {
        return contentType;
    }

    public String content() {
        return content;
    }
}
