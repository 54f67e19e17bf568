/*
 * Wraps java.net.HttpCookie, which is not Serializable, so a cookie can be stored with Java
 * serialization. Both cookie fields are transient. writeObject writes the wrapped cookie's
 * attributes one by one, and readObject rebuilds them into decodedCookie in the same order. After
 * deserialization the final cookie field is null, so getCookie returns decodedCookie when it is
 * set and the constructor's cookie otherwise.
 */
package com.tortavex.xue.presenter.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableHttpCookie implements Serializable {

    private static final long serialVersionUID = 6374381323722046732L;

    private transient  final HttpCookie cookie;

    private transient HttpCookie decodedCookie;

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    public HttpCookie getCookie() {
        HttpCookie bestCookie = this.cookie;
        if (decodedCookie != null) {
            bestCookie = decodedCookie;
        }
        return bestCookie;
    }

    // 序列化方法
    private void writeObject(ObjectOutputStream out) throws IOException {
        // These writes define the stream format: readObject must read the same types in the same
        // order, so a change here needs a matching change there and makes earlier stored data
        // unreadable.
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }

    // 反序列化时调用
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        // HttpCookie's constructor throws IllegalArgumentException for a name that is not a valid
        // cookie token, which would fail deserialization.
        decodedCookie = new HttpCookie(name, value);
        decodedCookie.setComment((String) in.readObject());
        decodedCookie.setCommentURL((String) in.readObject());
        decodedCookie.setDomain((String) in.readObject());
        decodedCookie.setMaxAge(in.readLong());
        decodedCookie.setPath((String) in.readObject());
        decodedCookie.setPortlist((String) in.readObject());
        decodedCookie.setVersion(in.readInt());
        decodedCookie.setSecure(in.readBoolean());
        decodedCookie.setDiscard(in.readBoolean());
    }

}
