/*
 * Runs AddressSender.send on a new thread created by start, then sends one message to the
 * TaggedHandler. A failure is signalled only by setting the handler's tag to the exception message
 * before the message goes out.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

/**
 * runs the address save on a background thread and then sends a message
 * to the handler so the UI thread can display the result.
 */

public final class AddressSaveTask implements Runnable {

    /** The address. */
    private OrderHeader address;

    /** Contact Entry. */
    private ContactEntry contact;

    /** "shippingaddress" or "billingaddress". */
    private String addressType;

    /** the message handler. */
    private TaggedHandler handler;

    /** application context. */
    private Context context;

    /**
     * CTOR.
     * @param client impl.
     * @param mySelf the address
     * @param contactUrl the address type
     * @param msgHandler message handler
     * @param product context
     */
    public AddressSaveTask(final ContactEntry client, final OrderHeader mySelf, final String contactUrl, final TaggedHandler msgHandler, final Context product) {
        // Parameter names differ from the fields they fill: client is the contact, mySelf the
        // address, contactUrl the address type and product the context.
        this.contact = client;
        this.address = mySelf;
        this.addressType = contactUrl;
        this.handler = msgHandler;
        this.context = product;
    }

    /**
     * run the task.
     * {@inheritDoc}
     */
    @Override
    public void run() {
        try {
            // addressType becomes the last path segment of the PUT, so it must be one of the two
            // checkout address names.
            AddressSender sender = new AddressSender(contact, address, addressType);
            // This runs on the calling thread; start() is what moves it off the UI thread.
            sender.send();//do the sending
        } catch (final ServiceException e) {//log the error
            // Only ServiceException is caught. Any other exception ends the thread before the
            // message is sent.
            FileStorage.logStackTrace(e);
            //If there's an error, set the tag on the message handler so the UI can display it.
            handler.setTag(e.getMessage());
        }
        // The message is sent on both success and failure, and the UI tells them apart by the
        // handler's tag.
        Message message = handler.obtainMessage();
        // obtainMessage binds the message to this handler, so it is delivered on the handler's
        // thread.
        handler.sendMessage(message);
    }

    /**
     * starts the task on a new thread.
     */
    public void start() {
        // Each call starts a new thread, so calling twice runs two saves.
        new Thread(this).start();
    }
}
