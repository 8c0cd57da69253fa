/*
 * Walks a list backward: the constructor moves the given ListIterator to its end, then hasNext and
 * next use hasPrevious and previous, and remove deletes the element last returned.
 */
package org.jivesoftware.spark.core.util;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Iterates over a list from its end towards its start.
 */
class ReverseListIterator implements Iterator
{
    private ListIterator _i;

    ReverseListIterator(ListIterator i)
    {
        _i = i;
        while (_i.hasNext()) _i.next();
    }

    public boolean hasNext()
    {
        return _i.hasPrevious();
    }

    public Object next()
    {
        return _i.previous();
    }

    public void remove()
    {
        _i.remove();
    }
}
