package threading;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a library internal that AppHelpers uses: at shutdown, lets the executor finish
 * its work for a moment, then stops it.
 */
public class ExecutorShutdownHook implements Runnable {

    private final String name;
    private final ExecutorService service;

    public ExecutorShutdownHook(String name, ExecutorService service) {
        this.name = name;
        this.service = service;
    }

    @Override
    public void run() {
        service.shutdown();
        try {
            if (!service.awaitTermination(2, TimeUnit.SECONDS)) {
                Log.d("ExecutorShutdownHook", name + " did not finish in time");
                service.shutdownNow();
            }
        } catch (InterruptedException e) {
            service.shutdownNow();
        }
    }
}
