package unnamed;

import java.util.Vector;

/**
 * Sorts the entries of a server reply, or any vector, with a comparator.
 */
final class ResponseParser
{
    private ItemComparator comparator;

    ResponseParser(ItemComparator comparator)
    {
        this.comparator = comparator;
    }

    /**
     * Sorts the vector in place, keeping equal entries in their order.
     *
     * @param items the entries; null is ignored
     * @param direction 1 for ascending order, any other value for descending
     */
    final void sort(Vector items, int direction)
    {
        if (items == null)
        {
            return;
        }
        int sign = (direction == 1) ? 1 : -1;
        for (int i = 1; i < items.size(); i++)
        {
            Object item = items.elementAt(i);
            int j = i - 1;
            // The strict > leaves equal entries in place, which keeps the insertion sort stable.
            // Descending order negates the comparison, so equal entries still keep their order.
            while ((j >= 0) && (sign * this.comparator.compare(items.elementAt(j), item) > 0))
            {
                items.setElementAt(items.elementAt(j), j + 1);
                j--;
            }
            items.setElementAt(item, j + 1);
        }
    }
}
