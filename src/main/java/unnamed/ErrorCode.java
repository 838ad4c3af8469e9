/*
 * Pairs an IntValueHolder value with a name and an optional extra int. hasExtra distinguishes an
 * extra explicitly set, even to 0, from the two-argument constructor's default 0.
 */
package unnamed;

/**
 * A numbered value with a name and an optional extra number.
 */
final class ErrorCode extends IntValueHolder {

  private final String name;
  private final int extra;
  private final boolean extraSet;
  
  ErrorCode(int value, String name) {
    super(value);
    this.name = name;
    this.extraSet = false;
    this.extra = 0;
  }
  
  ErrorCode(int value, String name, int extra) {
    super(value);
    this.extraSet = true;
    this.extra = extra;
    this.name = name;
  }
  
  final String getName() {
    return name;
  }
  
  final boolean hasExtra() {
    return extraSet;
  }
  
  final int getExtra() {
    return extra;
  }
  
}
