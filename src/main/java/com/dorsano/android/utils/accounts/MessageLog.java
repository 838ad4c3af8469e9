/*
 * Collects message strings and joins them into one text, one message per line.
 */
package com.dorsano.android.utils.accounts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageLog
{

    private List messages;

    public MessageLog()
    {
        messages = new ArrayList();
    }

    public final void addMessage(String s)
    {
        messages.add(s);
    }

    public final boolean hasMessages()
    {
        return messages.size() > 0;
    }

    public final String joinMessages()
    {
        StringBuilder stringbuilder = new StringBuilder();
        String s;
        for(Iterator iterator = messages.iterator(); iterator.hasNext(); stringbuilder.append(s))
        {
            s = (String)iterator.next();
            // A newline goes before every message except while nothing has been written yet. So
            // ["a", "b"] gives "a\nb", and an empty first message makes ["", "b"] give just "b".
            if(stringbuilder.length() > 0)
            {
                stringbuilder.append("\n");
            }
        }

        return stringbuilder.toString();
    }
}
