/*
 * Turns an array of RecResult records into one text report, with a block for each non-null record.
 * The class keeps no state, so Format can be called from anywhere without setup. For each record,
 * Format writes a dotted separator line and then picks a layout from nRType; type 20 is split
 * further by nSubType, and types 201 to 203 by nBankType. Most layouts start with a fixed label,
 * the rule tag and the position range, then add label-and-value lines, many of them only when the
 * field is non-empty. Lines end in CRLF, and null or zero-length input yields an empty string.
 */
package com.dramelix.kernel;

/**
 * Renders recognition results as readable text, one block per result.
 */
public class CFormatHelper
{

  /**
   * The class has no fields to set up, and Format is static, so callers never need an instance.
   */
  public CFormatHelper()
  {
  }

  /**
   * Reads results and its elements without changing them, appending each record's block to one
   * growing string in array order. Every String field that a branch tests with compareTo must be
   * non-null for that record's type. Calling compareTo on a null String throws
   * NullPointerException, which aborts the whole report rather than just one block.
   */
  public static String Format(RecResult results[])
  {
    // Returned when results is null or has zero length, so callers get an empty string and never
    // null.
    String output = "";
    // Both checks are needed: the null test guards the length read, and the length test routes
    // empty arrays to the empty result.
    if(results != null && results.length > 0)
    {
      // Holds every block written so far across iterations. Each append below builds a new longer
      // string and assigns it back.
      String text = "";
      for(int i = 0; i < results.length; i++)
      {
        // A null slot is skipped completely, with neither separator nor trailing break, so {a,
        // null, b} renders exactly like {a, b}.
        if(results[i] == null)
          continue;
        String posBeg = (new StringBuilder("[")).append(results[i].nPosBeg).toString();
        // Combines the start bracket from posBeg with the end value. For example, nPosBeg 3 and
        // nPosEnd 10 give "[3-10]".
        String posRange = (new StringBuilder(String.valueOf(posBeg))).append("-").append(results[i].nPosEnd).append("]").toString();
        // For example, nRuleID 42 gives "[42]". Every listed layout writes this tag somewhere, but
        // where it sits differs between layouts.
        String ruleTag = (new StringBuilder("[")).append(results[i].nRuleID).append("]").toString();
        // Built for every record but written only by types 600000 and 610000.
        String subTypeTag = (new StringBuilder("[")).append(results[i].nSubType).append("]").toString();
        // Written before the switch runs. A record whose nRType matches no case still yields this
        // separator and the trailing break at the end of the loop, with nothing in between.
        text = (new StringBuilder(String.valueOf(text))).append("................................................\r\n").toString();
        // There is no default branch, so an unlisted nRType adds nothing to the record's block
        // beyond the separator.
        switch(results[i].nRType)
        {
        case 7:
          {
            // The header ends in a break, so the RecStr line is always written, even when RecStr
            // is empty; only the strNumber line is optional.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u56DE\u590D\u3011");
            header.append(ruleTag);
            header.append(posRange).append("\r\n");
            header.append("\u3010\u53D1\u9001\u5185\u5BB9\u3011");
            header.append(results[i].RecStr);
            text = header.toString();
            // Pattern used by every optional line: append CRLF first, then the label and value. A
            // block therefore never ends with its own break, and the loop adds exactly one after
            // it.
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u53F7\u7801\u3011");
              text = line.append(results[i].strNumber).toString();
            }
            break;
          }

        case 13:
          {
            // The header holds the label, rule tag and range, with no break. With all three fields
            // empty, the block is this single line.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010TAXI\u3011");
            header.append(ruleTag);
            text = header.append(posRange).toString();
            // RecStr, strNumber and strPhoneNumber are tested independently and always in this
            // order, so any subset of the three lines can appear.
            if(results[i].RecStr.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u5E08\u5085\u3011");
              text = line.append(results[i].RecStr).toString();
            }
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u8F66\u724C\u53F7\u3011");
              text = line.append(results[i].strNumber).toString();
            }
            if(results[i].strPhoneNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u7535\u8BDD\u3011");
              text = line.append(results[i].strPhoneNumber).toString();
            }
            break;
          }

        case 15:
          {
            // Same header-then-optional-lines shape as type 13, with a single optional RecStr
            // line.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u6B20\u8D39\u3011");
            header.append(ruleTag);
            text = header.append(posRange).toString();
            if(results[i].RecStr.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u94B1\u3011");
              text = line.append(results[i].RecStr).toString();
            }
            break;
          }

        case 100:
          {
            // Every line in this layout is written unconditionally, so an empty field still leaves
            // its label with nothing after it. The block is always seven lines: header, time,
            // strTitle, strTrain, strNumber, strLocation and passenger.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u301012306\u3011");
            header.append(ruleTag);
            header.append(posRange).append("\r\n");
            header.append("\u3010\u65F6\u95F4\u3011");
            // RecDateStr and RecTimeStr are joined with no separator; for example, "D" and "T"
            // print as "DT".
            header.append(results[i].RecDateStr);
            header.append(results[i].RecTimeStr);
            header.append("\r\n");
            header.append("\u3010\u79F0\u8C13\u3011");
            header.append(results[i].strTitle);
            header.append("\r\n");
            header.append("\u3010\u8F66\u6B21\u3011");
            header.append(results[i].strTrain);
            header.append("\r\n");
            header.append("\u3010\u8BA2\u5355\u53F7\u3011");
            header.append(results[i].strNumber);
            header.append("\r\n");
            header.append("\u3010\u51FA\u53D1\u5730\u3011");
            header.append(results[i].strLocation);
            header.append("\r\n");
            header.append("\u3010\u4E58\u8F66\u4EBA\u3011");
            // fall back to the title when no passenger was recognised
            if(results[i].strPassenger.compareTo("") == 0)
            {
              header.append(results[i].strTitle);
            } else
            {
              header.append(results[i].strPassenger);
            }
            text = header.toString();
            break;
          }

        case 110:
          {
            // Unlike type 100, every detail line here is optional, and the time line shows
            // RecDateStr alone without RecTimeStr.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u301012306\u9000\u7968\u3011");
            header.append(ruleTag);
            text = header.append(posRange).toString();
            if(results[i].RecDateStr.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u65F6\u95F4\u3011");
              text = line.append(results[i].RecDateStr).toString();
            }
            if(results[i].strTrain.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u8F66\u6B21\u3011");
              text = line.append(results[i].strTrain).toString();
            }
            // The same fields are shown under different labels from type to type. The label
            // written in each case decides how a value is presented, not the field's name.
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u5ea7\u4f4d\u3011");
              text = line.append(results[i].strNumber).toString();
            }
            if(results[i].strPhoneNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u6D41\u6C34\u53F7\u3011");
              text = line.append(results[i].strPhoneNumber).toString();
            }
            break;
          }

        case 120:
          {
            // Same seven-line, all-unconditional layout as type 100 with a different header label.
            // The two are separate copies, so a change to one is not seen in the other.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u301012306\u6539\u7B7E\u3011");
            header.append(ruleTag);
            header.append(posRange).append("\r\n");
            header.append("\u3010\u65F6\u95F4\u3011");
            header.append(results[i].RecDateStr);
            header.append(results[i].RecTimeStr);
            header.append("\r\n");
            header.append("\u3010\u79F0\u8C13\u3011");
            header.append(results[i].strTitle);
            header.append("\r\n");
            header.append("\u3010\u8F66\u6B21\u3011");
            header.append(results[i].strTrain);
            header.append("\r\n");
            header.append("\u3010\u8BA2\u5355\u53F7\u3011");
            header.append(results[i].strNumber);
            header.append("\r\n");
            header.append("\u3010\u51FA\u53D1\u5730\u3011");
            header.append(results[i].strLocation);
            header.append("\r\n");
            header.append("\u3010\u4E58\u8F66\u4EBA\u3011");
            // fall back to the title when no passenger was recognised
            if(results[i].strPassenger.compareTo("") == 0)
            {
              header.append(results[i].strTitle);
            } else
            {
              header.append(results[i].strPassenger);
            }
            text = header.toString();
            break;
          }

        case 14:
          {
            // The time line is gated on RecDateStr alone but prints RecDateStr followed by
            // RecTimeStr. A RecTimeStr without a RecDateStr is therefore never shown.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u7535\u5F71\u7968\u3011");
            header.append(ruleTag);
            text = header.append(posRange).toString();
            if(results[i].RecDateStr.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u65F6\u95F4\u3011");
              line.append(results[i].RecDateStr);
              text = line.append(results[i].RecTimeStr).toString();
            }
            if(results[i].strLocation.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u5730\u70b9\u3011");
              text = line.append(results[i].strLocation).toString();
            }
            if(results[i].RecStr.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u7535\u5F71\u3011");
              text = line.append(results[i].RecStr).toString();
            }
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u5151\u6362\u7801\u3011");
              text = line.append(results[i].strNumber).toString();
            }
            break;
          }

        case 17:
          {
            // The time line here depends on the numeric RecTime64 being non-zero, not on the
            // strings. A zero RecTime64 hides the line even when RecDateStr and RecTimeStr are
            // filled.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u6D41\u91CF\u3011");
            header.append(ruleTag);
            text = header.append(posRange).toString();
            if(results[i].RecTime64 != 0L)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u65F6\u95F4\u3011");
              line.append(results[i].RecDateStr);
              text = line.append(results[i].RecTimeStr).toString();
            }
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u5DF2\u7528\u3011");
              text = line.append(results[i].strNumber).toString();
            }
            // The last optional line of this block; each of the three lines after the header is
            // independent of the others.
            if(results[i].strOtherReason.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u4F59\u91CF\u3011");
              text = line.append(results[i].strOtherReason).toString();
            }
            break;
          }

        case 1:
          {
            // This layout has no position range: label, space, RecStr, space, rule tag. For
            // example, RecStr "X" and nRuleID 4 give the label followed by " X [4]".
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u59D3\u540D\u3011");
            header.append(" ");
            header.append(results[i].RecStr);
            header.append(" ");
            header.append(ruleTag);
            text = header.toString();
            // An empty strKey leaves the block as its single header line, because this break skips
            // the key line.
            if(results[i].strKey.compareTo("") == 0)
              break;
            text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
            StringBuilder line = new StringBuilder(String.valueOf(text));
            line.append("\u3010key\u3011");
            text = line.append(results[i].strKey).toString();
            break;
          }

        case 2:
          {
            // The order differs from types 1, 3 and 4: the rule tag follows the label directly,
            // and RecStr comes after one space. For example, RecStr "X" and nRuleID 4 give the
            // label followed by "[4] X".
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u65F6\u95F4\u3011");
            header.append(ruleTag);
            header.append(" ");
            header.append(results[i].RecStr);
            text = header.toString();
            break;
          }

        case 3:
          {
            // Same one-line shape as type 1, without the optional key line.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u5730\u70b9\u3011");
            header.append(" ");
            header.append(results[i].RecStr);
            header.append(" ");
            header.append(ruleTag);
            text = header.toString();
            break;
          }

        case 4:
          {
            // One line, in the same order as type 3; only the label differs.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u901A\u77E5\u3011");
            header.append(" ");
            header.append(results[i].RecStr);
            header.append(" ");
            header.append(ruleTag);
            text = header.toString();
            break;
          }

        case 5:
          {
            // No position range appears. strVCodeName and strNumber each get their own line even
            // when empty, giving a fixed three-line block.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u9A8C\u8BC1\u7801\u3011");
            header.append(ruleTag);
            header.append("\r\n");
            header.append("\u3010\u7C7B\u578B\u3011");
            header.append(results[i].strVCodeName);
            header.append("\r\n");
            header.append("\u3010\u7801\u3011");
            header.append(results[i].strNumber);
            text = header.toString();
            break;
          }

        case 8:
          {
            // A fixed three-line block: the header with tag and range, then RecStr and strNumber,
            // each written even when empty.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u8054\u7CFB\u4EBA\u3011");
            header.append(ruleTag);
            header.append(posRange).append("\r\n");
            header.append("\u3010\u59D3\u540d\u3011");
            header.append(results[i].RecStr);
            header.append("\r\n");
            header.append("\u3010\u7535\u8BDD\u3011");
            header.append(results[i].strNumber);
            text = header.toString();
            break;
          }

        case 11:
          {
            // Up to nine optional lines follow the header in a fixed order. A record with only
            // strNumber set renders as two lines: the header and the strNumber line.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010PLANE\u3011");
            header.append(ruleTag);
            text = header.append(posRange).toString();
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u822A\u73ED\u53F7\u3011");
              text = line.append(results[i].strNumber).toString();
            }
            if(results[i].RecDateStr.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u65E5\u671F\u3011");
              text = line.append(results[i].RecDateStr).toString();
            }
            if(results[i].strPassenger.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u4E58\u5BA2\u3011");
              text = line.append(results[i].strPassenger).toString();
            }
            if(results[i].strBegLocation.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u51FA\u53D1\u5730\u3011");
              text = line.append(results[i].strBegLocation).toString();
            }
            if(results[i].strBegAirport.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u51FA\u53D1\u673A\u573A\u3011");
              text = line.append(results[i].strBegAirport).toString();
            }
            // RecTimeStr is tested separately from RecDateStr here, so a time can appear without a
            // date, and the two values go on different lines.
            if(results[i].RecTimeStr.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u51FA\u53D1\u65F6\u95F4\u3011");
              text = line.append(results[i].RecTimeStr).toString();
            }
            if(results[i].strEndLocation.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u5230\u8FBE\u5730\u3011");
              text = line.append(results[i].strEndLocation).toString();
            }
            if(results[i].strEndAirport.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u5230\u8FBE\u673A\u573A\u3011");
              text = line.append(results[i].strEndAirport).toString();
            }
            // Each strEnd field is checked on its own, independently of the matching strBeg field,
            // so one side of the pair can show while the other is absent.
            if(results[i].strEndTime.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u5230\u8FBE\u65F6\u95F4\u3011");
              text = line.append(results[i].strEndTime).toString();
            }
            break;
          }

        case 16:
          {
            // Three optional lines in the order strTitle, RecStr, strPhoneNumber.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u5916\u5356\u3011");
            header.append(ruleTag);
            text = header.append(posRange).toString();
            if(results[i].strTitle.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u79F0\u547C\u3011");
              text = line.append(results[i].strTitle).toString();
            }
            if(results[i].RecStr.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u8BA2\u9910\u5185\u5BB9\u3011");
              text = line.append(results[i].RecStr).toString();
            }
            if(results[i].strPhoneNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u7535\u8BDD\u3011");
              text = line.append(results[i].strPhoneNumber).toString();
            }
            break;
          }

        case 6:
          {
            // One line in the same space-separated shape as types 1, 3 and 4, with RecStr before
            // the rule tag.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u79F0\u8C13\u3011");
            header.append(" ");
            header.append(results[i].RecStr);
            header.append(" ");
            header.append(ruleTag);
            text = header.toString();
            break;
          }

        case 12:
          {
            // Same one-line shape as type 6; only the label differs.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u751F\u65E5\u3011");
            header.append(" ");
            header.append(results[i].RecStr);
            header.append(" ");
            header.append(ruleTag);
            text = header.toString();
            break;
          }

        case 18:
          {
            // Two optional lines follow the tagged header, from strKey and then strNumber.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u641C\u72D7\u591A\u5A92\u4F53\u3011");
            header.append(ruleTag);
            text = header.append(posRange).toString();
            if(results[i].strKey.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u94FE\u63A5\u3011");
              text = line.append(results[i].strKey).toString();
            }
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u9A8C\u8BC1\u7801\u3011");
              text = line.append(results[i].strNumber).toString();
            }
            break;
          }

        case 19:
          {
            // The gating rules are mixed here: the time line depends on RecTime64, the strNumber
            // line on strNumber, and the strMoney line below on nothing at all.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u641C\u6613\u8D37\u3011");
            header.append(ruleTag);
            text = header.append(posRange).toString();
            if(results[i].RecTime64 != 0L)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u65F6\u95F4\u3011");
              line.append(results[i].RecDateStr);
              text = line.append(results[i].RecTimeStr).toString();
            }
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u5361\u53F7\u3011");
              text = line.append(results[i].strNumber).toString();
            }
            // Unconditional: the strMoney label appears even when strMoney is empty, so this block
            // always has at least two lines.
            text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
            StringBuilder money = new StringBuilder(String.valueOf(text));
            money.append("\u3010\u91D1\u989D\u3011");
            text = money.append(results[i].strMoney).toString();
            // The strMoneyReason line is the only optional line after the strMoney line.
            if(results[i].strMoneyReason.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u539F\u56E0\u3011");
              text = line.append(results[i].strMoneyReason).toString();
            }
            break;
          }

        case 20:
          // Type 20 is split by nSubType 1 to 5. Any other sub-type writes nothing, so that record
          // shows only its separator and trailing break.
          switch(results[i].nSubType)
          {
          case 1:
            {
              // Sub-type 1 uses a shared header builder for the first line; the later lines follow
              // the usual CRLF-first pattern.
              StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u652F\u4ED8\u5B9D\u6536\u6B3E\u3011");
              header.append(ruleTag);
              text = header.append(posRange).toString();
              if(results[i].strMoney.compareTo("") != 0)
              {
                text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
                StringBuilder line = new StringBuilder(String.valueOf(text));
                line.append("\u3010\u91D1\u989D\u3011");
                text = line.append(results[i].strMoney).toString();
              }
              if(results[i].strTitle.compareTo("") != 0)
              {
                text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
                StringBuilder line = new StringBuilder(String.valueOf(text));
                line.append("\u3010\u4ED8\u6B3E\u65B9\u3011");
                text = line.append(results[i].strTitle).toString();
              }
              if(results[i].strNumber.compareTo("") != 0)
              {
                text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
                StringBuilder line = new StringBuilder(String.valueOf(text));
                line.append("\u3010\u6536\u6B3E\u8D26\u53F7\u3011");
                text = line.append(results[i].strNumber).toString();
              }
              if(results[i].strOtherReason.compareTo("") != 0)
              {
                text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
                StringBuilder line = new StringBuilder(String.valueOf(text));
                line.append("\u3010\u8BE6\u60C5\u3011");
                text = line.append(results[i].strOtherReason).toString();
              }
              // This break leaves only the inner switch; the outer break after it ends the type 20
              // case.
              break;
            }

          case 2:
            // Sub-types 2 to 5 append each piece with a fresh StringBuilder instead of a shared
            // header builder. The output has the same shape as sub-type 1: the header, then
            // optional lines.
            text = (new StringBuilder(String.valueOf(text))).append("\u3010\u652F\u4ED8\u5B9D\u51FA\u6B3E\u3011").toString();
            text = (new StringBuilder(String.valueOf(text))).append(ruleTag).toString();
            text = (new StringBuilder(String.valueOf(text))).append(posRange).toString();
            if(results[i].strMoney.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u91D1\u989D\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strMoney).toString();
            }
            if(results[i].strTitle.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u6536\u6B3E\u65B9\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strTitle).toString();
            }
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u6536\u6B3E\u8D26\u53F7\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strNumber).toString();
            }
            if(results[i].strOtherReason.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u8BE6\u60C5\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strOtherReason).toString();
            }
            break;

          case 3:
            // Only strNumber and strOtherReason are shown for this sub-type; strMoney and strTitle
            // are ignored even when set.
            text = (new StringBuilder(String.valueOf(text))).append("\u3010\u4FE1\u7528\u5361\u8FD8\u6B3E\u63D0\u9192\u3011").toString();
            text = (new StringBuilder(String.valueOf(text))).append(ruleTag).toString();
            text = (new StringBuilder(String.valueOf(text))).append(posRange).toString();
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u4FE1\u7528\u5361\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strNumber).toString();
            }
            if(results[i].strOtherReason.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u5FEB\u901F\u8FD8\u6B3E\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strOtherReason).toString();
            }
            break;

          case 4:
            // Three optional lines, from strMoney, strTitle and strOtherReason; strNumber is not
            // shown.
            text = (new StringBuilder(String.valueOf(text))).append("\u3010\u6C42\u4EE3\u4ED8\u3011").toString();
            text = (new StringBuilder(String.valueOf(text))).append(ruleTag).toString();
            text = (new StringBuilder(String.valueOf(text))).append(posRange).toString();
            if(results[i].strMoney.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u91D1\u989D\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strMoney).toString();
            }
            if(results[i].strTitle.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u6536\u6B3E\u65B9\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strTitle).toString();
            }
            if(results[i].strOtherReason.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u4ED8\u6B3E\u94FE\u63A5\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strOtherReason).toString();
            }
            break;

          case 5:
            // Same three fields as sub-type 4, with a different header label and different labels
            // for the strTitle and strOtherReason lines.
            text = (new StringBuilder(String.valueOf(text))).append("\u3010\u4EE3\u4ED8\u3011").toString();
            text = (new StringBuilder(String.valueOf(text))).append(ruleTag).toString();
            text = (new StringBuilder(String.valueOf(text))).append(posRange).toString();
            if(results[i].strMoney.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u91D1\u989D\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strMoney).toString();
            }
            if(results[i].strTitle.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u4ED8\u6B3E\u65B9\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strTitle).toString();
            }
            if(results[i].strOtherReason.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              text = (new StringBuilder(String.valueOf(text))).append("\u3010\u8BE6\u60C5\u3011").toString();
              text = (new StringBuilder(String.valueOf(text))).append(results[i].strOtherReason).toString();
            }
            break;
          }
          // Needed: without it, control would fall through into case 22 and append a second block
          // for the same record.
          break;

        case 22:
          {
            // Two optional lines follow the header, from strPassenger and then strTitle.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u8109\u8109\u3011");
            header.append(ruleTag);
            text = header.append(posRange).toString();
            if(results[i].strPassenger.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u59D3\u540D\u3011");
              text = line.append(results[i].strPassenger).toString();
            }
            if(results[i].strTitle.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u804C\u79F0\u3011");
              text = line.append(results[i].strTitle).toString();
            }
            break;
          }

        // The three nRType values share one block, and nothing in it depends on which of them
        // matched.
        case 201:
        case 202:
        case 203:
          {
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010BANK\u3011");
            header.append(ruleTag);
            header.append(posRange).append("\r\n");
            // nBankType 0, 1 or 2 selects one of three ASCII tags, and any other value appends
            // nothing. In that case the break written after the range is followed directly by the
            // next detail line's own CRLF, leaving an empty line in the block.
            switch(results[i].nBankType)
            {
            case 0:
              header.append("\u3010BANK_TYPE_IN\u3011");
              break;

            case 1:
              header.append("\u3010BANK_TYPE_OUT\u3011");
              break;

            case 2:
              header.append("\u3010BANK_TYPE_UNKNOWN\u3011");
              break;
            }
            text = header.toString();
            // Gated on RecTime64 being non-zero, as in types 17 and 19, so the date and time
            // strings alone cannot make this line appear.
            if(results[i].RecTime64 != 0L)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u65F6\u95F4\u3011");
              line.append(results[i].RecDateStr);
              text = line.append(results[i].RecTimeStr).toString();
            }
            if(results[i].strNumber.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u5361\u53F7\u3011");
              text = line.append(results[i].strNumber).toString();
            }
            // The strMoney line is always written, even when strMoney is empty. Its position
            // between the optional strNumber and strTotalMoney lines is fixed.
            text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
            StringBuilder money = new StringBuilder(String.valueOf(text));
            money.append("\u3010\u91D1\u989D\u3011");
            text = money.append(results[i].strMoney).toString();
            // The strTotalMoney and strMoneyReason lines are each optional and appear in this
            // order after the strMoney line.
            if(results[i].strTotalMoney.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u4F59\u989D\u3011");
              text = line.append(results[i].strTotalMoney).toString();
            }
            if(results[i].strMoneyReason.compareTo("") != 0)
            {
              text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
              StringBuilder line = new StringBuilder(String.valueOf(text));
              line.append("\u3010\u539F\u56E0\u3011");
              text = line.append(results[i].strMoneyReason).toString();
            }
            break;
          }

        case 600000:
          {
            // The rule and sub-type tags sit side by side. For example, RecStr "X", nRuleID 7 and
            // nSubType 2 give the label followed by " X [7][2]".
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u8282\u65E5\u3011");
            header.append(" ");
            header.append(results[i].RecStr);
            header.append(" ");
            header.append(ruleTag);
            text = header.append(subTypeTag).toString();
            break;
          }

        case 610000:
          {
            // Same shape as type 600000, with a different header label and the sub-type tag still
            // last.
            StringBuilder header = (new StringBuilder(String.valueOf(text))).append("\u3010\u8282\u65E5GIF\u3011");
            header.append(" ");
            header.append(results[i].RecStr);
            header.append(" ");
            header.append(ruleTag);
            text = header.append(subTypeTag).toString();
            break;
          }
        }
        // Closes the block of each non-null record, whichever branch ran. In the report, each
        // block's last line is followed by this break and then the next record's separator.
        text = (new StringBuilder(String.valueOf(text))).append("\r\n").toString();
      }

      // Returns the text built from the non-null records. If every element was null, that text is
      // still the empty string.
      return results.length <= 0 ? "\u6CA1\u6709\u8BC6\u522B\u53EF\u4EE5\u8BC6\u522B" : text;
    }
    // Reached only when results is null or has zero length.
    return output;
  }
}
