/*
 * Holds a server answer that a page passes back for decryption, with body and headers both kept as
 * unparsed strings.
 */
package com.brirevan.h5.bean;

/**
 * A server answer a page wants decrypted: the body and its headers as JSON text.
 */
public class H5DecryptBean {

    private String data;
    /**
     * The headers arrive as one JSON string, not as a map.
     */
    private String header;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return "H5DecryptBean{data=" + data + ", header=" + header + "}";
    }
}
