package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.dorsano.android.StandIn;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest
{
  @Before
  public void startStandIn()
  {
    StandIn.start();
  }

  @Test
  public void signInGivesTheShopperAndTokenThatTheSessionCallFinds() throws Exception
  {
    Map<String, String> answer = SignInService.signIn("ann.lee@example.com", "Shopper1");
    assertEquals("1001", answer.get("ShopperId"));
    assertFalse(answer.get("access_token").isEmpty());
    assertEquals("3600", answer.get("expires_in"));

    AppSession.getInstance().setShopperId(answer.get("ShopperId"));
    final boolean[] heard = new boolean[1];
    TaggedHandler handler = new TaggedHandler()
    {
      @Override
      public void handleMessage(Message msg)
      {
        heard[0] = true;
      }
    };
    new SessionRequest(handler, RuntimeEnvironment.getApplication()).send();
    for (int i = 0; i < 100 && !heard[0]; i++)
    {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNull(handler.getTag());
    assertEquals("1001", AppSession.getInstance().getShopper().getShopperId());
  }

  @Test
  public void signInFailuresCarryTheMessagesThatTheScreenMatches() throws Exception
  {
    Map<String, String> answer = SignInService.signIn("ann.lee@example.com", "Wrong1");
    assertEquals("401", answer.get("HttpError"));
    assertTrue(answer.get("Message").contains("The shopper could not be identified with the supplied credentials."));
    answer = SignInService.signIn("ann.lee@", "Shopper1");
    assertTrue(answer.get("Message").contains("Email address is invalid"));
  }

  @Test
  public void aCreatedAccountSignsInAndItsEmailIsThenTaken() throws Exception
  {
    Map<String, String> created = new AccountService().createAccount("Bo Chen", "bo.chen@example.com", "Secret12", "98101");
    assertFalse(created.containsKey("HttpError"));
    assertEquals(created.get("ShopperId"), SignInService.signIn("bo.chen@example.com", "Secret12").get("ShopperId"));

    Map<String, String> again = new AccountService().createAccount("Bo Chen", "BO.CHEN@example.com", "Other123", "98101");
    assertEquals("409", again.get("HttpError"));
  }
}
