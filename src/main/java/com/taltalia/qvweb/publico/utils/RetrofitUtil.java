package com.taltalia.qvweb.publico.utils;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.api.DeviceApi;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.strategy.TreeStrategy;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Value;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Builds the Retrofit clients of the SDK. A device is reached at the address and CGI port its
 * record holds (the LAN address, or 127.0.0.1 and the port of a P2P mapping); nothing else sets
 * where a device request goes.
 */
public class RetrofitUtil {
    /**
     * One client is shared by every device, so all device requests share its connection pool and
     * timeouts.
     */
    private static final OkHttpClient DEVICE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    private static final Serializer SERIALIZER = new Persister(new PlainStrategy());

    /**
     * The XML serializer of the SDK's beans. A bean written in place of its declared type (a
     * command's content) is written in its own shape without a class attribute.
     */
    public static Serializer getSerializer() {
        return SERIALIZER;
    }

    public static OkHttpClient getDeviceClient() {
        return DEVICE_CLIENT;
    }

    /**
     * http, or https when the device was found to use it (cgiScheme 1), or when its scheme is not
     * known yet and its port is 443.
     */
    public static String getDeviceBaseUrl(QvDevice device) {
        int port = device.getCgiPort() > 0 ? device.getCgiPort() : device.getPort();
        boolean https = device.getCgiScheme() == 1 || (device.getCgiScheme() == -1 && port == 443);
        // The trailing "/" is required: Retrofit rejects a base URL that does not end in a slash.
        return (https ? "https://" : "http://") + device.getIp() + ":" + port + "/";
    }

    /**
     * The CGI of this device. Fails when the device has no address or port yet.
     */
    public static Observable<DeviceApi> getDeviceApi(final QvDevice device) {
        // fromCallable delays the check until subscription, so a bad address reaches the
        // subscriber as an error instead of throwing to the caller.
        return Observable.fromCallable(() -> {
            int port = device.getCgiPort() > 0 ? device.getCgiPort() : device.getPort();
            if (device.getIp() == null || device.getIp().isEmpty() || port <= 0) {
                throw new IllegalStateException("-10007");
            }
            // A new Retrofit instance per subscription picks up the device's current address and
            // port.
            return new Retrofit.Builder()
                    .baseUrl(getDeviceBaseUrl(device))
                    .client(DEVICE_CLIENT)
                    .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(SERIALIZER))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(DeviceApi.class);
        });
    }

    /**
     * Reads as the tree strategy does, and writes no class attribute: the receiving side knows the
     * shape of each command's content by the command.
     */
    private static class PlainStrategy implements Strategy {
        private final Strategy tree = new TreeStrategy();

        @Override
        public Value read(Type type, NodeMap<InputNode> node, Map map) throws Exception {
            // Reading is delegated, so a class attribute in incoming XML is still honoured.
            return tree.read(type, node, map);
        }

        @Override
        public boolean write(Type type, Object value, NodeMap<OutputNode> node, Map map) {
            // false tells the persister to write the value normally, and no class attribute is
            // added.
            return false;
        }
    }
}
