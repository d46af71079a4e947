/*
 * Runnable that carries one call to ResourceProcessor.processQueue. The constructor stores the
 * processor and its seven arguments in public final fields, and run passes them on unchanged. A
 * task can be handed to any thread or executor and still reach processQueue with the same active
 * flag, queues, image service, file, limit and latch.
 */
package br.com.fentanix.ionvendas.services.communication.jobs;

import br.com.fentanix.ionvendas.api.images.ImageService;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProcessTask implements Runnable
{
    public final ResourceProcessor processor;
    public final AtomicBoolean active;
    public final BlockingQueue queue;
    public final ImageService store;
    public final File file;
    public final int limit;
    public final BlockingQueue retryQueue;
    public final CountDownLatch doneLatch;

    public ProcessTask(ResourceProcessor processor, AtomicBoolean active, BlockingQueue queue, ImageService store, File file, int limit, BlockingQueue retryQueue, CountDownLatch doneLatch)
    {
        this.processor = processor;
        this.active = active;
        this.queue = queue;
        this.store = store;
        this.file = file;
        this.limit = limit;
        this.retryQueue = retryQueue;
        this.doneLatch = doneLatch;
    }

    @Override
    public final void run()
    {
        processor.processQueue(active, queue, store, file, limit, retryQueue, doneLatch);
    }
}
