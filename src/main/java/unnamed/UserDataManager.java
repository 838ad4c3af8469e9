package unnamed;

/**
 * Service helper that a task creates before it builds its URL; the URL itself comes from AppUtils
 * and ServiceUrls, so it holds nothing.
 */
public final class UserDataManager
{
}
