package unnamed;

/** Created at the start of the address lookup; it holds nothing. */
public final class ApiInitializer
{
}
