/*
 * Flattens a possibly null reader outcome into four nullable values: the error message id, the
 * outcome status, and two lists of TlvItem wrappers built from BER-TLV entries. The constructor
 * reads everything once, and the accessors only return the stored fields. A null anywhere along a
 * lookup chain gives null for that value instead of an exception.
 */
package com.s.z;

import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.objects.DiscretionaryData;
import com.sylatix.terminalsdk.objects.ErrorIndication;
import com.sylatix.terminalsdk.objects.OutcomeParameterSet;
import com.sylatix.terminalsdk.objects.ReaderOutcome;
import com.sdk.tlv.TlvItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.Nullable;

public final class ReaderOutcomeDetails {
   @Nullable
   private final ErrorIndication.MessageId messageId;
   @Nullable
   private final OutcomeParameterSet.Status status;
   @Nullable
   private final List<TlvItem> additionalInformation;
   @Nullable
   private final List<TlvItem> dataRecordContents;

   /**
    * A null outcome is accepted and leaves all four fields null.
    */
   public ReaderOutcomeDetails(@Nullable ReaderOutcome outcome) {
      DiscretionaryData discretionaryData;
      ErrorIndication errorIndication;
      // Each assignment in the condition runs only after the check before it passed, so no getter
      // is ever called on null.
      if (outcome != null && (discretionaryData = outcome.getDiscretionaryData()) != null
            && (errorIndication = discretionaryData.getErrorIndication()) != null) {
         this.messageId = errorIndication.getMessageId();
      } else {
         this.messageId = null;
      }

      OutcomeParameterSet outcomeParameterSet;
      if (outcome != null && (outcomeParameterSet = outcome.getOutcomeParameterSet()) != null) {
         this.status = outcomeParameterSet.getStatus();
      } else {
         this.status = null;
      }

      // Wrap every BER-TLV entry of the outcome's additional information
      DiscretionaryData additionalData;
      ArrayList additionalTlvs;
      // The discretionary data is fetched again instead of reused from the first block. A null
      // list gives a null field, while an empty list gives an empty list.
      if (outcome != null && (additionalData = outcome.getDiscretionaryData()) != null
            && (additionalTlvs = additionalData.getAdditionalInformation()) != null) {
         // The new list gets the source list's size as its capacity, so it never has to grow while
         // copying.
         Collection<TlvItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(additionalTlvs, 10));
         // The raw list is cast to BerTlv elements, so an element of any other type throws
         // ClassCastException here.
         for (BerTlv tlv : (Iterable<BerTlv>) additionalTlvs) {
            items.add(new TlvItem(tlv));
         }
         this.additionalInformation = (List<TlvItem>) items;
      } else {
         this.additionalInformation = null;
      }

      // Wrap every BER-TLV entry of the outcome's data record
      ArrayList recordTlvs;
      // Null and empty lists are handled as for additional information, but this list comes
      // straight from the outcome.
      if (outcome != null && (recordTlvs = outcome.getDataRecordContents()) != null) {
         Collection<TlvItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recordTlvs, 10));
         for (BerTlv tlv : (Iterable<BerTlv>) recordTlvs) {
            items.add(new TlvItem(tlv));
         }
         this.dataRecordContents = (List<TlvItem>) items;
      } else {
         this.dataRecordContents = null;
      }
   }

   @Nullable
   public final ErrorIndication.MessageId getMessageId() {
      return this.messageId;
   }

   @Nullable
   public final OutcomeParameterSet.Status getStatus() {
      return this.status;
   }

   @Nullable
   public final List<TlvItem> getAdditionalInformation() {
      return this.additionalInformation;
   }

   @Nullable
   public final List<TlvItem> getDataRecordContents() {
      return this.dataRecordContents;
   }
}
