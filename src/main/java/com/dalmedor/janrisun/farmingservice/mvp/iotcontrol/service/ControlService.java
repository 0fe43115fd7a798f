package com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.StrictMode;

import com.dalmedor.janrisun.farmingservice.app.Constant;
import com.dalmedor.janrisun.farmingservice.app.GlobalApplication;
import com.dalmedor.risingsun.utils.JrToastUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

@SuppressLint("Registered")
public class ControlService extends Service {

    private static final String TAG = "ControlService";

    private SocketChannel client = null;

    /** Runs the connect, then the sends and the close in the order they come. */
    private Handler worker;

    private final IBinder mBinder = new LocalBinder();

    private OnServerResponse callBack;

    public class LocalBinder extends Binder {

        /**
         * Returns this very instance, so it only works for clients in the same process.
         */
        public ControlService getService(){
            return ControlService.this;

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread policy only logs disk and network access. The VM policy kills the process on
        // leaked SQLite objects.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
        // Connecting blocks, so it runs on the worker thread, not the main thread.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        worker = new Handler(thread.getLooper());
        worker.post(() -> {
            // Must run before the listener starts, because the listener reads client straight away.
            // A channel that did not connect is never read.
            connectToServer();

            if (client.isConnected()) startServerListener();
        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disConnectToServer();//关闭Socket连接
        // The worker thread ends once the close queued before this has run.
        worker.getLooper().quitSafely();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void connectToServer() {
        try {
            client = SocketChannel.open();
            InetSocketAddress socketAddress = new InetSocketAddress(Constant.IOT.INSTANCE.getADDRESS(), Constant.IOT.INSTANCE.getPORT());//建立SocketAddress
            // The channel is still blocking here, so connect returns only once connected or
            // throws. finishConnect then returns true immediately.
            client.connect(socketAddress);//连接到服务器端
            // From here on, reads in the listener return at once, with 0 bytes if nothing has
            // arrived.
            client.configureBlocking(false);//采用非阻塞模式
            while (!client.finishConnect()) {
                showConnectFailed();
            }
        } catch (IOException e) {
            e.printStackTrace();
            showConnectFailed();
        }

    }

    private void showConnectFailed() {
        JrToastUtil.showShort(GlobalApplication.getContext(), "连接建立失败，请重试！");
    }

    public void disConnectToServer() {
        worker.post(() -> {
            try {
                // Closing makes the listener's next read throw, which ends its loop.
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public void startServerListener() {
        new ServerListener().start();
    }

    private class ServerListener extends Thread {
        @Override
        public void run() {
            String receivedMessage;
            try {
                while (true) {
                    // Each read takes at most 1024 bytes. flip limits decoding to the bytes
                    // actually read, and an empty read decodes to "" and is skipped. End of
                    // stream (-1) means the server closed the connection.
                    ByteBuffer buffer = ByteBuffer.allocate(1024);//使用非阻塞方式读取信号
                    if (client.read(buffer) < 0) break;
                    buffer.flip();
                    receivedMessage = Charset.forName("UTF-8").newDecoder().decode(buffer).toString();
                    // The callback runs on this listener thread, not the main thread. While it is
                    // null, received text is dropped.
                    if (receivedMessage.length() > 0 && callBack != null) {
                        callBack.onServerResponse(receivedMessage);//将服务端返回的信息返回给服务端的Activity处理
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendMessageToServer(String message) {
        // Queued behind the connect; a channel that did not connect sends nothing.
        worker.post(() -> {
            if (!client.isConnected()) return;
            try {
                ByteBuffer buffer = ByteBuffer.wrap(message.getBytes("UTF-8"));
                client.write(buffer);
                buffer.flip();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public void setCallBack(OnServerResponse callBack) {
        this.callBack = callBack;
    }

    /**
     * Called from the listener thread with each decoded chunk of at most 1024 bytes.
     */
    public interface OnServerResponse {
         void onServerResponse(String data);
    }

}
