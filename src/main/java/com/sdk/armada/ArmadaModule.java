/*
 * Wires the Armada RPC stack. An environment-based base URL provider and a singleton
 * request-context provider feed a CrpcClient, and that client is wrapped by an ArmadaApi whose
 * class is picked at runtime. The API and the same request-context binding then form a
 * ConfigClient on the coroutine IO dispatcher. All provides methods are reached through the single
 * INSTANCE, which the factory classes in this package call.
 */
package com.sdk.armada;

import com.taldanex.service.ConfigClient;
import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.jvmcore.dagger.Armada;
import com.stripe.jvmcore.environment.EnvironmentProvider;
import com.stripe.jvmcore.logwriter.LogWriter;
import com.stripe.proto.api.armada.ArmadaApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

@Module(
    includes = Object.class
)
public final class ArmadaModule {
    @NotNull
    public static final ArmadaModule INSTANCE;

    // Encoded data from which provideArmadaApi decodes the implementation class name
    private static byte[] classNameData;

    public static int dataKey;

    static {
        // Runs before INSTANCE is assigned, so classNameData is filled before any factory can
        // reach provideArmadaApi, which would otherwise fail reading from a null array.
        initData();
        INSTANCE = new ArmadaModule();
    }

    private ArmadaModule() {
    }

    @Provides
    @Armada
    @NotNull
    public final CrpcClient.BaseUrlProvider provideBaseUrlProvider(
        @NotNull EnvironmentProvider environmentProvider
    ) {
        return new EnvironmentBaseUrlProvider(environmentProvider);
    }

    @Provides
    @Armada
    @NotNull
    public final CrpcClient provideClient(
        @NotNull OkHttpClient okHttpClient,
        @Armada @NotNull CrpcClient.BaseUrlProvider baseUrlProvider,
        @NotNull CrpcClient.CrpcRequestContextProvider crpcRequestContextProvider,
        @NotNull LogWriter logWriter
    ) {
        CrpcClient.Builder builder = new CrpcClient.Builder(
            okHttpClient,
            baseUrlProvider,
            crpcRequestContextProvider,
            logWriter
        );
        return builder.build();
    }

    @Provides
    @Singleton
    @NotNull
    public final CrpcClient.CrpcRequestContextProvider provideRequestContextProvider() {
        return ArmadaRequestContextProvider.INSTANCE;
    }

    /* Decodes the implementation class name and creates it reflectively with the client. */
    @Provides
    @Singleton
    @NotNull
    public final ArmadaApi provideArmadaApi(
        @Armada @NotNull CrpcClient crpcClient
    ) {
        try {
            Object[] args = {crpcClient};
            // Byte 15 of the table seeds the starting value, the starting table index and the name
            // length, so changing that one byte changes all three.
            byte seed = classNameData[15];
            int value = 99 - 3 * seed;
            byte[] data = classNameData;
            int index = 3 - 2 * seed;
            int length = 37 - 4 * seed;
            int position = 0;
            byte[] chars = new byte[length];
            int previous = 0;
            int delta = 0;
            boolean emit;
            if (data == null) {
                previous = index;
                delta = length;
                emit = false;
            } else {
                emit = true;
            }
            // Two steps alternate. Emitting stores the current value as the next byte, then reads
            // the next table entry into delta. The other step forms the next value as previous
            // minus delta plus 2. The loop only ends through the return once length bytes are
            // written.
            while (true) {
                if (emit) {
                    chars[position] = (byte) value;
                    if (++position == length) {
                        // The two-argument String constructor turns each byte into a char from 0
                        // to 255. The named class needs a constructor taking exactly a CrpcClient,
                        // and an instance that is not an ArmadaApi fails the cast.
                        return (ArmadaApi) Class.forName(new String(chars, 0))
                                .getDeclaredConstructor(CrpcClient.class).newInstance(args);
                    }
                    previous = value;
                    index++;
                    delta = data[index];
                    emit = false;
                } else {
                    value = previous - delta + 2;
                    emit = true;
                }
            }
        } catch (Throwable e) {
            // Reflective constructor failures carry the real exception as their cause, so that
            // cause is rethrown when present and the caught throwable otherwise.
            Throwable cause = e.getCause();
            throw rethrowUnchecked(cause != null ? cause : e);
        }
    }

    @Provides
    @Singleton
    @NotNull
    public final ConfigClient provideConfigClient(
        @NotNull ArmadaApi api,
        @NotNull CrpcClient.CrpcRequestContextProvider requestContextProvider
    ) {
        return new ConfigClient(
            api,
            requestContextProvider,
            Dispatchers.getIO()
        );
    }

    static void initData() {
        classNameData = new byte[]{50, -76, -80, -3, -10, 4, 65, -67, 1, 4, 11, -5, 13, 57, -64, 0, 5, -3, 7, 67, -49, -13,
                9, 61, -49, -15, 7, 14, -1, 5, 53, -17, -47, 7, 14, -1, 5, 34, -45, 9};
        dataKey = 185;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
