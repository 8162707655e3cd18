package threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for a library internal that AppHelpers uses: names each thread with the prefix and the
 * next count.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String prefix;
    private final AtomicLong count;

    public NamedThreadFactory(String prefix, AtomicLong count) {
        this.prefix = prefix;
        this.count = count;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, prefix + count.getAndIncrement());
    }
}
