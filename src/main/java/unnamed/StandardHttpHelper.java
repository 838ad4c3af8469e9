package unnamed;

/** Created at the start of the order summary load; it holds nothing. */
public final class StandardHttpHelper
{
}
