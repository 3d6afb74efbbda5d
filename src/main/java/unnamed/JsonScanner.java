/*
 * Recursive-descent recogniser for JSON held in a byte array. Each parse method saves the
 * position, tries its form, and restores the position on failure so the next alternative can be
 * tried. The depth field rises on '{' and falls on the matching '}'. parse resets both fields, so
 * one scanner can run over the same data more than once, as the gzip decoder does.
 */
package unnamed;

/**
 * This class is a JSON scanner.
 * <p/>
 * Every object member is reported to a {@link MemberCallback} with the ranges of its key and
 * value and the nesting depth of its object.
 */
public final class JsonScanner {
  private final byte[] json;
  int position, depth;

  public JsonScanner(byte[] data) {
    json = data;
  }

  /**
   * Out-of-range reads yield 0, which every loop treats as the end of input. A literal 0 byte
   * inside the data therefore also stops scanning.
   */
  private byte byteAt(int pos) {
    if (0 <= pos && pos < json.length)
      return json[pos];
    return 0;
  }

  private void skipWhitespace() {
    byte current = byteAt(position);
    while (current != 0 && (current == '\n' || current == '\r' ||
        current == '\t' || current == ' ')) {
      current = byteAt(++position);
    }
  }

  private static boolean isDigit(byte b) {
    return '0' <= b && b <= '9';
  }

  /**
   * Whitespace is skipped on both sides of ch, so on success the position lands on the next token.
   * On failure the position is restored to before the leading whitespace.
   */
  private boolean consumeChar(MemberCallback c, char ch) {
    int start = position;
    skipWhitespace();
    byte current = byteAt(position++);

    if (current == ch) {
      skipWhitespace();
      return true;
    }

    position = start;
    return false;
  }

  private boolean parseString(MemberCallback callback) {
    int start = position;

    if (byteAt(position++) == '"') {
      boolean accept;

      do {
        int prev = position;
        byte current = byteAt(position);

        if (current != 0 && current != '"' && current != '\\') {
          position++;
          accept = true;
        } else if (byteAt(position) == '\\') {
          position++;
          current = byteAt(position++);
          accept = current != 0;
        } else {
          accept = false;
        }

        if (!accept) {
          position = prev;
          break;
        }

      } while (accept);

      if (byteAt(position++) == '"') {
        return true;
      }
    }
    position = start;
    return false;
  }

  private boolean parseMember(MemberCallback callback) {
    int start = position;

    if (parseString(callback)) {
      int keyEnd = position;
      if (consumeChar(callback, ':')) {
        int valueStart = position;
        if (parseValue(callback)) {
          int valueEnd = position;

          // Reported only after the value is fully parsed, so members of a nested object reach the
          // callback before the member that encloses them.
          if (null != callback)
            callback.onMember(json, start, keyEnd, valueStart, valueEnd, depth);

          return true;
        }
      }
    }

    position = start;
    return false;
  }

  private boolean parseValue(MemberCallback c) {
    int start = position;
    int literalStart = position++;

    byte b = byteAt(literalStart);
    // Each literal test stops at the first mismatch, and the position is then reset to try the
    // next form. For example, "fa" fails at 'l' and falls through to null, true, object, array,
    // number and string.
    boolean notFalse = b != 'f' || byteAt(position++) != 'a' || byteAt(position++) != 'l' ||
        byteAt(position++) != 's' || byteAt(position++) != 'e';

    if (notFalse) {
      position = literalStart;
    }
    if (!notFalse) {
      return true;
    }

    literalStart = position;
    position++;
    boolean notNull = byteAt(literalStart) != 'n' || byteAt(position++) != 'u' || byteAt(position++) != 'l'
        || byteAt(position++) != 'l';

    if (notNull) {
      position = literalStart;
    }

    if (!notNull) {
      return true;
    }

    literalStart = position;
    position++;
    boolean notTrue = byteAt(literalStart) != 't' || byteAt(position++) != 'r' || byteAt(position++) != 'u'
        || byteAt(position++) != 'e';

    position = (notTrue) ? literalStart : position;
    if (!notTrue) {
      return true;
    }

    int restart = position;
    boolean matched = consumeChar(c, '{');
    if (matched) {
      // Raised before the members are parsed, so each member reports the depth of its own object.
      depth++;
      // An empty object {} is accepted, since a missing first member leaves matched true and only
      // the closing '}' is then required.
      if (parseMember(c)) {
        while (consumeChar(c, ',')) {
          if (!parseMember(c)) {
            matched = false;
            break;
          }
        }
      }
      matched = matched && consumeChar(c, '}');
      if (matched) {
        depth--;
      }
    }

    if (matched) {
      return true;
    }

    position = restart;
    restart = position;
    matched = consumeChar(c, '[');
    if (matched) {
      if (parseValue(c)) {
        while (consumeChar(c, ',')) {
          if (!parseValue(c)) {
            matched = false;
            break;
          }
        }
      }
      matched = matched && consumeChar(c, ']');
    }

    if (matched) {
      return true;
    }

    position = restart;
    restart = position;
    byte current = byteAt(position);
    boolean numberParsed;

    if (current == '-')
      ++position;
    current = byteAt(position++);

    if (current == '0') {
      numberParsed = true;
    } else if ('1' <= current && current <= '9') {
      numberParsed = true;
      while (isDigit(byteAt(position)))
        position++;
    } else {
      numberParsed = false;
    }

    // A fraction needs at least one digit after the point, so "1." is not a number.
    if (numberParsed && byteAt(position) == '.') {
      position++;
      position++;
      current = byteAt(position - 1);
      if (isDigit(current)) {
        while (isDigit(byteAt(position)))
          position++;
      } else {
        numberParsed = false;
      }
    }

    if (numberParsed) {
      current = byteAt(position);
      // So "1e+5", "1e-5" and "1e5" are accepted as numbers.
      if (current == 'e' || current == 'E') {
        position++;
        current = byteAt(position);
        if (current == '-' || current == '+')
          ++position;
        // the exponent's sign is optional, its digits are not
        if (isDigit(byteAt(position++))) {
          while (isDigit(byteAt(position)))
            position++;
        } else {
          numberParsed = false;
        }
      }
    }

    if (numberParsed) {
      return true;
    }

    position = restart;
    if (parseString(c)) {
      return true;
    }

    position = start;
    return false;
  }

  public static interface MemberCallback {
    public void onMember(byte[] data, int begin, int end, int valueBegin, int valueEnd, int depth);
  }

  public final boolean parse(MemberCallback callback) {
    position = 0; depth = 0;
    skipWhitespace();
    if (!parseValue(callback))
      return false;
    skipWhitespace();
    // Everything but whitespace must be consumed. A trailing "x" makes parse return false, even
    // though callbacks have already fired for the members read before it.
    return byteAt(position) == 0;
  }

}
