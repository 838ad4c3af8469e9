package unnamed;

/** Created at the start of a saved-card payment; it holds nothing. */
public final class UserDataManager
{
}
